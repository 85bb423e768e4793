// Stand-in: the base class name the Aria-generated listener proxy extends; the served Aria 3.8.16
// ships the same listener as AptNormalTaskListener.
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}

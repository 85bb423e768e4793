/*
 * Forwards Aria download callbacks to an H5Browser. setListener must be called first to store the
 * target. Completion, cancel, running and failure events then each call the matching H5Browser
 * method, without passing on the failure's exception.
 */
package com.elbedex.farmgame.ui.coral;

import com.arialyy.aria.core.scheduler.NormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class H5Browser$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private H5Browser obj;

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.onTaskCancel(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  @Override
  public void setListener(Object obj) {
    this.obj = (H5Browser) obj;
  }
}

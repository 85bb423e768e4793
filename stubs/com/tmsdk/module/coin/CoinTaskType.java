// Stand-in for the coral SDK's group of coin tasks of one type (not served by any registry).
package com.tmsdk.module.coin;

import java.util.List;

public class CoinTaskType {
    public List<CoinTask> coinTasks;
}

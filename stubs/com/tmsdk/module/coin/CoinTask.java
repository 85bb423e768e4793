// Stand-in for the coral SDK's coin task (not served by any registry). task_status: 1 open, 2 done.
package com.tmsdk.module.coin;

public class CoinTask {
    public String order_id;
    public int coin_num;
    public int task_status;

    @Override
    public String toString() {
        return "CoinTask{order_id='" + order_id + "', coin_num=" + coin_num + ", task_status=" + task_status + '}';
    }
}

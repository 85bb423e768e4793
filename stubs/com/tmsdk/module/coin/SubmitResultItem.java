// Stand-in for the coral SDK's result of one submitted task (not served by any registry).
package com.tmsdk.module.coin;

public class SubmitResultItem {
    public String order_id;
    public int coin_num;
}

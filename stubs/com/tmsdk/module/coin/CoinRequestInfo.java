// Stand-in for the coral SDK's coin request (not served by any registry): who asks.
package com.tmsdk.module.coin;

public class CoinRequestInfo {
    public String accountId;
    public String loginKey;
}

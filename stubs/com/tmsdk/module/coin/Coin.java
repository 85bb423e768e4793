// Stand-in for the coral SDK's coin balance holder (not served by any registry); nothing of it is read.
package com.tmsdk.module.coin;

public class Coin {
}

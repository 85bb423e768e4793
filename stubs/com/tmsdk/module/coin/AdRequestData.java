// Stand-in for the coral SDK's resolved ad request (not served by any registry).
package com.tmsdk.module.coin;

import java.util.List;

public class AdRequestData {
    public int positionId;
    public List<Integer> positionFormatTypes;
}

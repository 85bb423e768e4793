/*
 * Holds two empty package-private nested interfaces, Home and Login, declaring no members.
 */
package com.elbedex.module_base.burypoint;

public class BusyConstant {
    interface Home {
    }

    interface Login {


    }
}

/*
 * Kinds of reward: gold, seed, fertilizer, dog food, power.
 */
package com.elbedex.module_base.config;

//奖励类型
public enum RewardType {
    REWARD_GOLD,
    REWARD_SEED,
    REWARD_FERTILIZER,
    REWARD_DOG_FOOD,
    REWARD_POWER
}

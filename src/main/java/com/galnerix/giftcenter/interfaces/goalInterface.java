package com.galnerix.giftcenter.interfaces;

/**
 * Passes the chosen goal to SelectGoalActivity (GoalsAdapter -> SelectGoalActivity).
 */
public interface goalInterface {
    /**
     * Every value travels as a string, the price included.
     */
    void selectGoal(String pic, String name, String ali_id, String shop_id, String price);
}

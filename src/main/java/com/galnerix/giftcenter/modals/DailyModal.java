package com.galnerix.giftcenter.modals;

/**
 * Answer of qsetdailylogin.php; no screen reads it.
 */
public class DailyModal {
}

/*
 * Exception whose message is chosen from a reason code: an illegal remind model or an expired
 * alarm begin time.
 */
package com.valsaro.minebex.utils.remind;

/**
 * 提醒异常
 *
 */
public class RemindException extends Exception {

    public static final int REASON_MODEL_ILLEGAL = 1;
    public static final int REASON_TIME_EXPIRED = 2;

    public RemindException(int reason) {
        super(getReasonMessage(reason));
    }

    private static String getReasonMessage(int reason) {
        // Any code other than the two constants keeps this fallback message.
        String message = "unkown exception.";
        switch (reason) {
            case REASON_MODEL_ILLEGAL:
                message = "illegal remind model.";
                break;
            case REASON_TIME_EXPIRED:
                message = "alarm begin time expired.";
                break;
        }
        return message;
    }
}

/*
 * Stand-in for the phone-verification service (an SMS code sign-in service) that VerifyPhoneActivity
 * needs. Plain: no SMS is sent. sendCode(number) issues a six-digit code for the number, sentCode(number)
 * reads the message that phone would have received, check(number, code) tells whether the code is the one
 * issued for that number.
 */
package phoneverify;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class PhoneVerification {
    private static final Map<String, String> SENT = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private PhoneVerification() {
    }

    public static synchronized void sendCode(String number) {
        SENT.put(number, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    public static synchronized String sentCode(String number) {
        return SENT.get(number);
    }

    public static synchronized boolean check(String number, String code) {
        String sent = SENT.get(number);
        return sent != null && sent.equals(code);
    }
}

/*
 * Grants premium when a Google account on the device has a name in the allowed list. It scans
 * accounts of type com.google, stops at the first match and calls AppSettings.setPremium. It only
 * ever sets premium and never clears it.
 */
package talking.ring.check;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class AccountGate {

    static String[] allowedEmails = {"allowed.user@mail.example"};

    public static void unlockForAllowedAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        for (Account account : accounts) {
            boolean allowed = false;
            for (String email : allowedEmails) {
                // Exact, case-sensitive comparison with the account name.
                if (email.equals(account.name)) {
                    allowed = true;
                    break;
                }
            }
            if (allowed) {
                AppSettings.setPremium(context);
                break;
            }
        }
    }
}

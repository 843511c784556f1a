/*
 * Returns the name of the first account of type com.google known to AccountManager, or null when
 * the device has none.
 */
package com.weltetix.pisabus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class AccountUtils {
    
	/**
	 * Takes element zero of the array; which account comes first is left to AccountManager.
	 */
	private static Account findGoogleAccount(AccountManager am) {
        Account[] accounts = am.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }
	static String getAccountName(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        Account account = findGoogleAccount(accountManager);
        String accountName = null;
        // With no account, accountName stays null, so callers must handle null.
        if (account != null) {
            accountName = account.name;
       
        }        
        return accountName;
  }
}

/*
 * Validates a view's input and signals failure through ValidateException or EmptyNameException as
 * well as the boolean result.
 */
package com.zoho.docs.apps.android.intefaces;

import com.zoho.docs.apps.android.utils.EmptyNameException;
import com.zoho.docs.apps.android.utils.ValidateException;

public interface ValidateInputFields {
    public boolean validateView() throws ValidateException, EmptyNameException;
}

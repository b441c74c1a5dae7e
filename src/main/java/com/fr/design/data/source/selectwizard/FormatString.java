package com.fr.design.data.source.selectwizard;

import com.fr.base.FRContext;
import com.fr.base.Inter;

import java.text.MessageFormat;

public class FormatString {
    /**
     * get the context the format.
     * @param cID,the context ID
     * @param defaultValue,the context value.
     * @param args,the param needing format.
     * @return the arrayString after format.
     */
    public static String getFormattedString(String cID, String defaultValue, Object[] args) {
        FRContext frContext = FRContext.getFRContext();
        String pattern = Inter.getLocText(cID);
        if (pattern.equals(cID)) {
            pattern = defaultValue;
        }
        // The pattern is parsed with the context locale, so numbers in args follow that locale:
        // "{0} of {1}" with args {3, 10} gives "3 of 10".
        MessageFormat mf = new MessageFormat(pattern, frContext.getLocale());
        return mf.format(args);
    }
}

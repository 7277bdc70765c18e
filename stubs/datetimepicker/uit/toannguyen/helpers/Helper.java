/*
 * Stand-in for the date-time picker library's Helper: formats a date with a pattern.
 */
package uit.toannguyen.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Helper {
    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}

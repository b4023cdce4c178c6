/*
 * Spells a money amount in upper-case English words for checks. The whole part is built in
 * three-digit groups, each with its scale word, and the cents are appended as a fraction over 100.
 */
package common;

public class NumberToWordsConverter {
    private static final String[] ONES = {"", "ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE",
        "TEN", "ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN", "EIGHTEEN", "NINETEEN"};
    private static final String[] TENS = {"", "", "TWENTY", "THIRTY", "FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY"};
    private static final String[] GROUPS = {"", " THOUSAND", " MILLION", " BILLION"};

    /*
     * Amount in words for a printed check, e.g. 1234.5 becomes
     * "ONE THOUSAND TWO HUNDRED THIRTY-FOUR AND 50/100".
     */
    public static String convert(double amount) {
        // The sign is dropped and the amount rounded to whole cents before splitting, so 0.999
        // gives 100 cents and prints ONE AND 00/100.
        long cents = Math.round(Math.abs(amount) * 100);
        long whole = cents / 100;
        String words = "";

        // Groups are taken from the lowest up and put in front of the words so far; a zero group
        // is skipped, so 1000005 gives ONE MILLION FIVE.
        for (int group = 0; whole > 0; group++) {
            int hundreds = (int) (whole % 1000);
            if (hundreds > 0) {
                words = convertHundreds(hundreds) + GROUPS[group] + (words.isEmpty() ? "" : " " + words);
            }
            whole = whole / 1000;
        }

        if (words.isEmpty()) {
            words = "ZERO";
        }
        return words + " AND " + String.format("%02d", cents % 100) + "/100";
    }

    private static String convertHundreds(int number) {
        String words = "";
        if (number >= 100) {
            words = ONES[number / 100] + " HUNDRED";
            number = number % 100;
        }
        if (number > 0) {
            if (!words.isEmpty()) {
                words += " ";
            }
            if (number < 20) {
                words += ONES[number];
            } else {
                // 20 to 99 joins tens and ones with a hyphen: 34 gives THIRTY-FOUR, and 40 gives
                // FORTY.
                words += TENS[number / 10] + (number % 10 > 0 ? "-" + ONES[number % 10] : "");
            }
        }
        return words;
    }
}

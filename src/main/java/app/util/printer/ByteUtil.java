/*
 * Hex-string parsing helper.
 */
package app.util.printer;

public class ByteUtil
{
    /**
     * Hex text such as "1B 40" or "1b40" to its bytes; white space is skipped and a trailing odd
     * digit is dropped.
     */
    public static byte[] toBytes(String hex)
    {
        String digits = hex.replaceAll("\\s", "");
        byte[] bytes = new byte[digits.length() / 2];
        for (int i = 0; i < bytes.length; i++)
        {
            // Each pair of digits becomes one byte, e.g. "1B40" gives 0x1B then 0x40; a non-hex
            // digit throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}

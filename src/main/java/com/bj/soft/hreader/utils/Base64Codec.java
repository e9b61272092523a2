/*
 * Encodes byte arrays to standard Base64 text with the '+' and '/' alphabet and '=' padding, and
 * decodes such text back to bytes. A static block fills two lookup tables once. ENCODE_TABLE maps
 * each 6-bit value to its character, and DECODE_TABLE maps each ASCII code to its 6-bit value or
 * -1. Both methods return null for null input, and decoding also returns null for malformed text.
 */
package com.bj.soft.hreader.utils;

public final class Base64Codec {
    /**
     * Indexed by ASCII code 0-127. The value -1 marks characters outside the alphabet, '=' among
     * them, and isBase64Char relies on that.
     */
    private static final byte[] DECODE_TABLE = new byte[128];
    private static final char[] ENCODE_TABLE = new char[64];

    static {
        for (int i = 0; i < DECODE_TABLE.length; i++) {
            DECODE_TABLE[i] = -1;
        }

        // 'A'..'Z' (codes 65-90) decode to 0-25; the lowercase and digit loops below continue at
        // 26 and 52.
        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) (i - 97 + 26);
        }

        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) (i - 48 + 52);
        }

        // '+' and '/' take the last two values, 62 and 63.
        DECODE_TABLE[43] = 62;
        DECODE_TABLE[47] = 63;

        // Builds the inverse mapping, so ENCODE_TABLE[DECODE_TABLE[c]] == c for every alphabet
        // character c.
        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }

        int i = 26;
        int d = 0;
        while (i <= 51) {
            ENCODE_TABLE[i] = (char) ('a' + d);
            i++;
            d++;
        }

        i = 52;
        d = 0;
        while (i <= 61) {
            ENCODE_TABLE[i] = (char) ('0' + d);
            i++;
            d++;
        }

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }
    public static String encodeBase64(byte[] data) {
        if (data == null) {
            return null;
        }

        // Length in bits. Each output character carries 6 of them, and each full 3-byte group
        // yields 4 characters.
        int len = data.length << 3;
        if (len == 0) {
            return "";
        }
        // pad is the bit count of the trailing partial group: 0, 8 or 16. Example: 4 bytes give 32
        // bits, so pad = 8 and capacity = 1, and outLen = (1 + 1) << 2 = 8 characters, the last
        // two being '='.
        int pad = len % 24;
        int capacity = len / 24;
        int outLen = pad != 0 ? capacity + 1 << 2 : capacity << 2;

        char[] out = new char[outLen];
        int intFlag = 0;
        int outIndex = 0;
        // Each pass splits bytes b2, b1, b0 into four 6-bit indexes: the top 6 bits of b2; the low
        // 2 bits of b2 with the top 4 of b1; the low 4 of b1 with the top 2 of b0; and the low 6
        // of b0.
        for (int i = 0; i < capacity; i++) {
            byte b2 = data[intFlag++];
            byte b1 = data[intFlag++];
            byte b0 = data[intFlag++];

            byte b3 = (byte) (b1 & 0xf);
            byte b2l = (byte) (b2 & 3);

            // Clear the sign-extended bits of negative bytes.
            byte b6 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 2)
                    : (byte) (b2 >> 2 ^ 0xc0);
            // Example: b1 = (byte) 0xF0 shifts to -1, and XOR with 0xf0 leaves 0x0F after the byte
            // cast, which is the top nibble as an unsigned value 15.
            byte b4 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 4)
                    : (byte) (b1 >> 4 ^ 0xf0);
            byte b2n = (b0 & ~0x7f) == 0 ? (byte) (b0 >> 6)
                    : (byte) (b0 >> 6 ^ 0xfc);

            out[outIndex++] = ENCODE_TABLE[b6];
            out[outIndex++] = ENCODE_TABLE[b4 | b2l << 4];
            out[outIndex++] = ENCODE_TABLE[b3 << 2 | b2n];
            out[outIndex++] = ENCODE_TABLE[b0 & 0x3f];
        }

        // One leftover byte: its 8 bits fill one full character plus 2 bits shifted into a second,
        // then two '=' complete the quartet.
        if (pad == 8) {
            byte b1 = data[intFlag];
            byte b0 = (byte) (b1 & 3);
            byte b4 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 2)
                    : (byte) (b1 >> 2 ^ 0xc0);
            out[outIndex++] = ENCODE_TABLE[b4];
            out[outIndex++] = ENCODE_TABLE[b0 << 4];
            out[outIndex++] = '=';
            out[outIndex] = '=';
        } else if (pad == 16) {
            // Two leftover bytes: 16 bits give two full characters plus 4 bits shifted into a
            // third, then one '='.
            byte b2 = data[intFlag++];
            byte b1 = data[intFlag];
            byte b0 = (byte) (b1 & 0xf);
            byte b2l = (byte) (b2 & 3);

            byte b6 = (b2 & ~0x7f) == 0 ? (byte) (b2 >> 2)
                    : (byte) (b2 >> 2 ^ 0xc0);
            byte b4 = (b1 & ~0x7f) == 0 ? (byte) (b1 >> 4)
                    : (byte) (b1 >> 4 ^ 0xf0);
            out[outIndex++] = ENCODE_TABLE[b6];
            out[outIndex++] = ENCODE_TABLE[b4 | b2l << 4];
            out[outIndex++] = ENCODE_TABLE[b0 << 2];
            out[outIndex] = '=';
        }

        return new String(out);
    }
    /**
     * Whether the char is the padding character.
     */
    private static boolean isPaddingChar(char c) {
        return c == '=';
    }

    /**
     * Space, CR, LF and tab are ignored anywhere in the input. Returns null when the remaining
     * length is not a multiple of 4, when a character is outside the alphabet, when '=' appears
     * before the last quartet, or when padding bits are non-zero. Empty or all-whitespace input
     * yields an empty array.
     */
    public static byte[] decodeBase64(String base64) {
        if (base64 == null) {
            return null;
        }

        // Strip whitespace in place.
        char[] base64Arr = base64.toCharArray();

        // len ends as the count of kept characters, packed at the front of base64Arr; entries past
        // len are left over from the input.
        int len = 0;
        if (base64Arr != null) {
            final int base64Len = base64Arr.length;

            for (int i = 0; i < base64Len; i++) {
                char c = base64Arr[i];

                if (c == ' ' || c == '\r' || c == '\n' || c == '\t') {
                    continue;
                }

                base64Arr[len++] = base64Arr[i];
            }
        }

        if (len % 4 != 0) {
            return null;
        }

        int size = len / 4;
        if (size == 0) {
            return new byte[0];
        }

        // Sized for an unpadded input; the padded branches below copy into a shorter array.
        byte[] bArr = new byte[size * 3];

        // The last quartet may hold padding, so it is handled after the loop.
        int i = 0, j = 0;
        // Stops one quartet short, so after the loop i is size - 1 and j points at the last
        // quartet.
        for (i = 0; i < size - 1; i++) {
            char c0 = base64Arr[j++];
            if (!isBase64Char(c0)) {
                return null;
            }

            char c1 = base64Arr[j++];
            if (!isBase64Char(c1)) {
                return null;
            }

            char c2 = base64Arr[j++];
            if (!isBase64Char(c2)) {
                return null;
            }

            char c3 = base64Arr[j++];
            if (!isBase64Char(c3)) {
                return null;
            }

            // Indexing cannot go out of range because isBase64Char has already confirmed each char
            // is below 128 and has a table entry other than -1.
            byte b0 = DECODE_TABLE[c0];
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];

            // 6 << 2 | 6 >> 4: The first byte
            // 4 << 4 | 6 >> 2: The second byte
            // 2 << 6 | 6: The third byte
            bArr[i * 3] = ((byte) ((b0 << 2) | (b1 >> 4)));
            bArr[i * 3 + 1] = (byte) ((b1 & 0x0f) << 4 | ((b2 >> 2) & 0x0f));
            bArr[i * 3 + 2] = (byte) (b2 << 6 | b3);
        }

        char c0 = base64Arr[j++];
        char c1 = base64Arr[j++];
        if (!isBase64Char(c0) || !isBase64Char(c1)) {
            return null;
        }

        byte b0 = DECODE_TABLE[c0];
        byte b1 = DECODE_TABLE[c1];

        char c2 = base64Arr[j++];
        char c3 = base64Arr[j++];
        // Four alphabet characters make a full final group of 3 bytes, and bArr is returned as it
        // is.
        if (isBase64Char(c2) && isBase64Char(c3)) {
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];
            bArr[i * 3] = (byte) (b0 << 2 | b1 >> 4);
            bArr[i * 3 + 1] = (byte) (b1 << 4 | ((b2 >> 2) & 0x0f));
            bArr[i * 3 + 2] = (byte) (b3 | b2 << 6);
            return bArr;
        } else if (isPaddingChar(c2) && isPaddingChar(c3)) {
            // With '==' only 8 data bits remain, so the low 4 bits of the second character must be
            // zero. Example: "TQ==" gives 19 and 16, and (19 << 2) | (16 >> 4) = 77, a single
            // byte.
            if ((b1 & 0xf) != 0) {// last 4 bits should be 0
                return null;
            }

            byte[] out = new byte[i * 3 + 1];
            System.arraycopy(bArr, 0, out, 0, i * 3);
            out[i * 3] = (byte) (b0 << 2 | b1 >> 4); // The first byte.
            return out;
        } else if (isBase64Char(c2) && isPaddingChar(c3)) {
            byte b2 = DECODE_TABLE[c2];
            // A single '=' leaves 16 data bits. The low 2 bits of the third character must be
            // zero, and two bytes are produced.
            if ((b2 & 3) != 0) {// last 2 bits should be 0
                return null;
            }

            byte[] out = new byte[i * 3 + 2];
            System.arraycopy(bArr, 0, out, 0, i * 3);
            out[i * 3] = (byte) (b0 << 2 | b1 >> 4); // The first byte.
            out[i * 3 + 1] = (byte) ((b1 & 0x0f) << 4 | ((b2 >> 2) & 0x0f));
            return out;
        } else {
            return null;
        }
    }
    /**
     * Rejects codes of 128 and above before the lookup, since DECODE_TABLE has only 128 entries.
     */
    private static boolean isBase64Char(char c) {
        if (c >= 128) {
            return false;
        }

        return DECODE_TABLE[c] != -1;
    }

}

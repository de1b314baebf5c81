/*
 * Encodes bytes as Base64 text with '=' padding, using a 64-character table built once at class
 * load. Each 3-byte group becomes four characters, and one or two leftover bytes become two or
 * three characters plus padding, so any non-empty result has a length that is a multiple of four.
 * A reverse ASCII-to-6-bit table is built alongside it.
 */
package com.valsaro.minebex.utils;

/**
 * Base64工具类
 */
public final class Base64Encoder {

    private static char       PAD = '=';

    private static byte[]     DECODE_TABLE;
    static {
        // -1 marks characters outside the alphabet; letters, digits, '+' and '/' then get 0-63 in
        // the same order as the encode table.
        DECODE_TABLE = new byte[128];
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }
        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }
        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;
    }

    /**
     * encode table<br>
     * Base64共有64个有效编码
     */
    private static char[]     ENCODE_TABLE;
    static {
        ENCODE_TABLE = new char[64];
        for (int i = 0; i <= 'Z' - 'A'; i++) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        // The bounds evaluate to 26..51 here and to 52..61 in the next loop.
        for (int i = 'Z' - 'A' + 1, j = 0; i <= 'z' - 'a' + 'Z' - 'A' + 1; i++, j++) {
            ENCODE_TABLE[i] = (char) ('a' + j);
        }
        for (int i = 'z' - 'a' + 'Z' - 'A' + 2, j = 0; i <= '9' - '0' + 'z' - 'a'
                + 'Z' - 'A' + 2; i++, j++) {
            ENCODE_TABLE[i] = (char) ('0' + j);
        }
        // Evaluates to 9+25+25+3 = 62; the next index adds 1 for 63, the last slot.
        ENCODE_TABLE['+' - '+' + '9' - '0' + 'z' - 'a' + 'Z' - 'A' + 3] = '+';
        ENCODE_TABLE['/' - '/' + 1 + '+' - '+' + '9' - '0' + 'z' - 'a' + 'Z'
                - 'A' + 3] = '/';
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }

        int len = data.length * 8;
        if (len == 0) {
            return "";
        }

        // n bytes give n*8 bits, and the remainder mod 24 is 0, 8 or 16 when n % 3 is 0, 1 or 2;
        // e.g. 4 bytes give 32 bits, one full group, mod 8, and 8 output characters.
        int mod = len % 24;
        // 编码后的长度
        int size = len / 24;
        if (mod != 0) {
            size++;
        }
        // 转化为字符数
        size = size * 4;
        char[] enc = new char[size];
        byte b1, b2, b3;
        byte c1, c2, c3, c4, c5;
        byte e1, e2, e3, e4;
        int data_indx = 0;
        int enc_indx = 0;

        for (int i = 0; i < len / 24; i++) {
            b1 = data[data_indx++];
            b2 = data[data_indx++];
            b3 = data[data_indx++];

            // 取后四位
            c2 = (byte) (b2 & 0x0f);
            // 取后两位
            c1 = (byte) (b1 & 0x03);

            // 为了处理unsigned char 大于7f的字符
            // 取前六位，实际使用的为后六位
            if ((b1 & (byte) 0x80) == 0) {
                c3 = (byte) (b1 >> 2);

            } else {
                // For a negative byte, >> copies the sign bit into the high bits, and the XOR
                // clears those copies: 0x80 >> 2 is ...E0, XOR 0xc0 gives 0x20 = 32, the unsigned
                // result.
                c3 = (byte) (b1 >> 2 ^ 0xc0);
            }
            if ((b2 & (byte) 0x80) == 0) {
                c4 = (byte) (b2 >> 4);

            } else {
                c4 = (byte) (b2 >> 4 ^ 0xf0);
            }
            if ((b3 & (byte) 0x80) == 0) {
                c5 = (byte) (b3 >> 6);

            } else {
                c5 = (byte) (b3 >> 6 ^ 0xfc);
            }
            // e.g. "Man" (77, 97, 110) gives 19, 1<<4|6 = 22, 1<<2|1 = 5 and 110 & 0x3f = 46,
            // which encodes as "TWFu".
            e1 = c3;
            e2 = (byte) (c1 << 4 | c4);
            e3 = (byte) (c2 << 2 | c5);
            e4 = (byte) (b3 & 0x3f);
            enc[enc_indx++] = ENCODE_TABLE[e1];
            enc[enc_indx++] = ENCODE_TABLE[e2];
            enc[enc_indx++] = ENCODE_TABLE[e3];
            enc[enc_indx++] = ENCODE_TABLE[e4];
        }

        // 当24个bit不够
        if (mod == 8) {
            b1 = data[data_indx++];
            c1 = (byte) (b1 & 0x03);
            if ((b1 & (byte) 0x80) == 0) {
                c2 = (byte) (b1 >> 2);
            } else {
                c2 = (byte) (b1 >> 2 ^ 0xc0);
            }
            e1 = c2;
            // The low two bits move to the top of a 6-bit index, with four zero bits below.
            e2 = (byte) (c1 << 4);
            enc[enc_indx++] = ENCODE_TABLE[e1];
            enc[enc_indx++] = ENCODE_TABLE[e2];
            enc[enc_indx++] = PAD;
            enc[enc_indx++] = PAD;

        } else if (mod == 16) {
            b1 = data[data_indx++];
            b2 = data[data_indx++];
            c2 = (byte) (b2 & 0x0f);
            c1 = (byte) (b1 & 0x03);
            if ((b1 & (byte) 0x80) == 0) {
                c3 = (byte) (b1 >> 2);
            } else {
                c3 = (byte) (b1 >> 2 ^ 0xc0);
            }

            if ((b2 & (byte) 0x80) == 0) {
                c4 = (byte) (b2 >> 4);
            } else {
                c4 = (byte) (b2 >> 4 ^ 0xf0);
            }
            e1 = c3;
            e2 = (byte) (c1 << 4 | c4);
            // The low four bits of the second byte, followed by two zero bits.
            e3 = (byte) (c2 << 2);
            enc[enc_indx++] = ENCODE_TABLE[e1];
            enc[enc_indx++] = ENCODE_TABLE[e2];
            enc[enc_indx++] = ENCODE_TABLE[e3];
            enc[enc_indx++] = PAD;
        }

        return new String(enc);
    }
}

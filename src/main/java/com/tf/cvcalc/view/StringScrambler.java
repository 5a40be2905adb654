package com.tf.cvcalc.view;

public class StringScrambler {
    public static char encode(String str) {
        char seed = '\u0000';
        int idx = 0;
        for (char ch : str.toCharArray()) {
            seed ^= rotateBits(ch, ++idx);
        }

        return (char) (seed ^ str.length() ^ 0xCE4B);
    }

    public static char rotateBits(char arg, int shift) {
        String s = Integer.toBinaryString(arg);
        StringBuffer buf = new StringBuffer(s);
        
        while (buf.length() < Character.SIZE - 1) {
            buf.insert(0, 0);
        }

        int point = shift % (Character.SIZE - 1);

        s = buf.substring(0, point);

        buf = new StringBuffer(buf.substring(point, Character.SIZE - 1));
        buf.append(s);

        String ss = "0" + buf.toString();
        return (char) Integer.parseInt(ss, 2);
    }

    public static void printBinary(char arg) {
        String s = Integer.toBinaryString(arg);
        StringBuffer buf = new StringBuffer(s);
        while (buf.length() < Character.SIZE) {
            buf.insert(0, 0);
        }

        int shift_unit = 4;

        for (int i = 0; i < Character.SIZE; i = i + shift_unit) {
            System.out.print(buf.substring(i, i + shift_unit));
            System.out.print(' ');
        }
        System.out.println('\n');
        System.out.println("Hex : " + Integer.toHexString(arg));
    }
}

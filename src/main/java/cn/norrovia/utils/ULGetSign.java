package cn.norrovia.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * Digests of the app's signing certificates.
 */
public class ULGetSign {

    /**
     * @param type a MessageDigest algorithm, such as "MD5"
     * @return one lower-case hex digest for each signature; empty when they can't be read
     */
    public static ArrayList<String> getSignInfo(Context context, String type) {
        ArrayList<String> result = new ArrayList<>();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null) {
                return result;
            }
            // Each certificate gives its own entry, in the order the package manager lists them.
            for (Signature signature : signatures) {
                byte[] digest = MessageDigest.getInstance(type).digest(signature.toByteArray());
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // Masking turns a byte such as -1 into 255, written ff. Each byte gives two
                    // digits, so an MD5 digest is 32 characters.
                    hex.append(String.format("%02x", b & 0xff));
                }
                result.add(hex.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

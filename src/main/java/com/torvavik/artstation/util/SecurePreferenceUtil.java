/*
 * Wraps one private SharedPreferences file, opened by name in the factory, with typed plain
 * setters and getters alongside encrypted ones. An encrypted write turns the value into text with
 * String.valueOf and encrypts it with AES/CBC under a key derived from the caller's secret. It
 * then Base64-encodes the result and stores it as a string. The matching read reverses these steps
 * and parses the text back to the requested type. Plain and encrypted entries share one key space,
 * so each key must be read with the same kind of method that wrote it.
 */
package com.torvavik.artstation.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 处理 SharedPreference 记住关键信息：密码之类的
 */
public class SecurePreferenceUtil {

    /**
     * Selects the parser getDecryptValue applies to decrypted text; each getDecrypt method passes
     * the constant matching its return type.
     */
    private enum Type { Int, Float, Long, Boolean, String }

    private SharedPreferences sharedPreferences;

    public static SecurePreferenceUtil newInstance(Context context, String name) {
        return new SecurePreferenceUtil(context, name);
    }

    private SecurePreferenceUtil (Context context, String name) {
        sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SecretKeySpec getKeySpec(String secretKey) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
        // Above API 23 the key comes from PBKDF2 with 100 iterations and a requested length of 32
        // × 8 = 256 bits, giving a 256-bit AES key.
        if (Build.VERSION.SDK_INT > 23) {
            // Derive the AES key from the secret with PBKDF2
            byte[] salt = new byte[32];
            PBEKeySpec keySpec = new PBEKeySpec(secretKey.toCharArray(), salt, 100, salt.length * 8);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            byte[] encoded = keyFactory.generateSecret(keySpec).getEncoded();
            return new SecretKeySpec(encoded, "AES");
        } else {
            // On API 23 and below, the key is drawn from a SHA1PRNG seeded with the secret's bytes
            // before any output is taken, and kgen.init sizes it to 128 bits.
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            SecureRandom rng;
            if (Build.VERSION.SDK_INT > 16) {
                // Above API 16 the generator comes from the provider named Crypto; older levels
                // use the default provider.
                rng = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            } else {
                 rng = SecureRandom.getInstance("SHA1PRNG");
            }
            rng.setSeed(secretKey.getBytes());
            kgen.init(128, rng);
            return new SecretKeySpec((kgen.generateKey()).getEncoded(), "AES");
        }
    }

    private String encrypt(String text, String secretKey) throws NoSuchPaddingException, NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeySpecException {
        // encrypt and decrypt must use the same transformation, key derivation and IV, or stored
        // text will not decrypt.
        Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
        byte[] iv = new byte[16];
        cipher.init(Cipher.ENCRYPT_MODE, getKeySpec(secretKey), new IvParameterSpec(iv));
        // getBytes here and new String in decrypt both use the platform default charset.
        byte[] encryptedData = cipher.doFinal(text.getBytes());
        return new String(Base64.encode(encryptedData, Base64.DEFAULT));
    }

    private String decrypt(String encodeText, String secretKey) throws NoSuchProviderException, NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException, InvalidKeySpecException {
        Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
        byte[] iv = new byte[16];
        cipher.init(Cipher.DECRYPT_MODE, getKeySpec(secretKey), new IvParameterSpec(iv));
        byte[] decryptedData = cipher.doFinal(Base64.decode(encodeText.getBytes(), Base64.DEFAULT));
        return new String(decryptedData);
    }

    /**
     *
     * @param key k
     * @param value v
     * @param secretKey 加密密鑰
     * @return
     */
    private boolean putEncryptValue(String key, Object value, String secretKey) {
        try {
            // String.valueOf gives the plaintext, e.g. 42 becomes "42" and true becomes "true".
            // apply updates memory at once and disk in the background, so true means the write was
            // queued. False means a crypto exception occurred and nothing was written.
            sharedPreferences.edit().putString(key, encrypt(String.valueOf(value), secretKey)).apply();
            return true;
        } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     *
     * @param key k
     * @param secretKey 解密密鑰
     * @return
     */
    private Object getDecryptValue(String key, String secretKey, Type type) {
        // A missing key and a stored empty string both read as empty and fall through to null,
        // which the typed getters turn into their default.
        String value = sharedPreferences.getString(key, "");
        if (!TextUtils.isEmpty(value)) {
            try {
                String realValue = decrypt(value, secretKey);
                if (!TextUtils.isEmpty(realValue)) {
                    // Text that does not fit the type, such as "1.5" read with Type.Int, throws
                    // NumberFormatException, which the catch below does not cover. Boolean.valueOf
                    // never throws; it yields false for anything but "true" in any letter case.
                    switch (type) {
                        case Int:
                            return Integer.valueOf(realValue);
                        case Float:
                            return Float.valueOf(realValue);
                        case Long:
                            return Long.valueOf(realValue);
                        case Boolean:
                            return Boolean.valueOf(realValue);
                        case String:
                            return String.valueOf(realValue);
                        default:
                            return null;
                    }
                }
            } catch (NoSuchProviderException | NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | InvalidKeyException | IllegalBlockSizeException | InvalidAlgorithmParameterException | InvalidKeySpecException e) {
                // Crypto failures, such as a value that does not decrypt under this secret, are
                // printed and end in null.
                e.printStackTrace();
            }
        }
        return null;
    }

    //---------------------field---------------

    public void putInt(String key, int value) {
        // Plain values keep their native SharedPreferences type, while encrypted ones are strings.
        // Reading a key with the other kind of method therefore throws ClassCastException.
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean putEncryptInt(String key, int value, String secretKey) {
        return putEncryptValue(key, value, secretKey);
    }

    public int getDecryptInt(String key, int defaultValue, String secretKey) {
        // Trace: putEncryptInt("age", 42, s) stores the Base64 of encrypted "42". With the same s,
        // this decrypts to "42" and Integer.valueOf gives 42. With no stored entry, defaultValue
        // is returned.
        Integer decryptValue = (Integer) getDecryptValue(key, secretKey, Type.Int);
        if (decryptValue == null) {
            return defaultValue;
        }
        return decryptValue;
    }

    public void putFloat(String key, float value) {
        sharedPreferences.edit().putFloat(key, value).apply();
    }

    /**
     * The int default widens to float, e.g. 3 becomes 3.0f.
     */
    public float getFoat(String key, int defaultValue) {
        return sharedPreferences.getFloat(key, defaultValue);
    }

    public boolean putEncryptFloat(String key, float value, String secretKey) {
        return putEncryptValue(key, value, secretKey);
    }

    public float getDecryptFloat(String key, float defaultValue, String secretKey) {
        Float decryptValue = (Float) getDecryptValue(key, secretKey, Type.Float);
        if (decryptValue == null) {
            return defaultValue;
        }
        return decryptValue;
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sharedPreferences.getLong(key, defaultValue);
    }

    public boolean putEncryptLong(String key, long value, String secretKey) {
        return putEncryptValue(key, value, secretKey);
    }

    public long getDecryptLong(String key, long defaultValue, String secretKey) {
        Long decryptValue = (Long) getDecryptValue(key, secretKey, Type.Long);
        if (decryptValue == null) {
            return defaultValue;
        }
        return decryptValue;
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean putEncryptString(String key, String value, String secretKey) {
        return putEncryptValue(key, value, secretKey);
    }

    public String getDecryptString(String key, String defaultValue, String secretKey) {
        // An encrypted empty string decrypts to empty text, which getDecryptValue treats as
        // absent, so defaultValue is returned instead.
        String decryptValue = (String) getDecryptValue(key, secretKey, Type.String);
        if (decryptValue == null) {
            return defaultValue;
        }
        return decryptValue;
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    public boolean putEncryptBoolean(String key, boolean value, String secretKey) {
        return putEncryptValue(key, value, secretKey);
    }

    public boolean getDecryptBoolean(String key, boolean defaultValue, String secretKey) {
        Boolean decryptValue = (Boolean) getDecryptValue(key, secretKey, Type.Boolean);
        if (decryptValue == null) {
            return defaultValue;
        }
        return decryptValue;
    }

    public void clear() {
        // Unlike the apply used elsewhere, commit writes synchronously; it removes plain and
        // encrypted entries alike, and its result is discarded.
        sharedPreferences.edit().clear().commit();
    }

}

/*
 * Supplies a security provider named AndroidKeyStore whose AES key generator and key store share
 * one static map from alias to key. A generator takes only the alias from the KeyGenParameterSpec
 * it is initialised with. Generating a key makes random AES key bytes and files the key under that
 * alias. The store answers lookups, alias checks, listing, size and deletion from the same map, so
 * a key made through KeyGenerator is found again through KeyStore.
 */
package com.mibevel;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The Android key store, which neither the JVM nor Robolectric has: AES keys made for an alias are
 * kept in memory, as the device keeps them in its own store.
 */
public class TestKeyStore extends Provider {
    /**
     * Static because the security framework creates Generator and Store by class name, so they can
     * share keys only through a field outside any instance.
     */
    private static final Map<String, Key> keys = new HashMap<>();

    TestKeyStore() {
        super("AndroidKeyStore", "1.0", "Android key store held in memory");
        // Each new provider empties the map, so a fresh registration starts with no keys from
        // earlier ones.
        keys.clear();
        // These entries map service type and algorithm to the nested classes, so
        // KeyStore.getInstance("AndroidKeyStore") and KeyGenerator.getInstance("AES") resolve to
        // them through this provider.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static class Generator extends KeyGeneratorSpi {
        private String alias;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type throws ClassCastException; only the alias is kept, so purposes,
            // block modes and padding in the spec have no effect.
            alias = ((android.security.keystore.KeyGenParameterSpec) params).getKeystoreAlias();
        }

        /**
         * Initialising without a spec leaves alias as it was, so the next key is filed under the
         * previous alias, or under null if there was none.
         */
        @Override
        protected void engineInit(SecureRandom random) {
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
        }

        @Override
        protected SecretKey engineGenerateKey() {
            // 32 bytes make a 256-bit AES key whatever key size was asked for.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            // A key made for an alias that already exists replaces the earlier one.
            keys.put(alias, key);
            return key;
        }
    }

    public static class Store extends java.security.KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an alias with no key gives null.
            return keys.get(alias);
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return keys.containsKey(alias);
        }

        /**
         * Loading does nothing, so KeyStore.load(null) only marks the store ready and the map
         * keeps its keys.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(keys.keySet());
        }

        @Override
        public int engineSize() {
            return keys.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return keys.containsKey(alias);
        }

        @Override
        public void engineDeleteEntry(String alias) {
            keys.remove(alias);
        }

        /**
         * No certificates or dates are kept, so chain, certificate and creation-date queries all
         * return null.
         */
        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        /**
         * The key object is stored as given; password and chain are ignored.
         */
        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            keys.put(alias, key);
        }

        /**
         * Raw encoded keys, certificate entries and saving to a stream are refused with
         * UnsupportedOperationException.
         */
        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}

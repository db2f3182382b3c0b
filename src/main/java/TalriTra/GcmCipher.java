/*
 * Configures a cipher with a fixed 256-bit key and 128-bit block, and creates encrypt and decrypt
 * operations that each drive their own GcmEngine. The counter and streaming values are copied into
 * each operation when it is created, so setCounter only affects operations created after the call.
 * An operation passes each chunk to engine.update in process, and finish runs the engine's final
 * step on the inherited buffer. The encryptor reports the tag the engine produced. The decryptor
 * takes the expected tag at construction and can have it replaced through setTag.
 */
package TalriTra;

public class GcmCipher extends CipherAlgorithm {

    private long counter = 0;

    private boolean streaming = false;

    public GcmCipher() {
        // Each size range here matches the keySize, blockSize and defaultTagSize fields assigned
        // just below.
        legalBlockSizes = new KeySizes[]{new KeySizes(128, 128, 0)};
        legalKeySizes = new KeySizes[]{new KeySizes(256, 256, 0)};
        tagSizes = new KeySizes[]{new KeySizes(128, 128, 64)};
        keySize = 256;
        blockSize = 128;
        defaultTagSize = 128;
        streaming = false;

        // Any ToolkitException from setTagLength is discarded, so the constructor itself never
        // throws.
        try {
            setTagLength(128);
        } catch (ToolkitException ex) {
        }
    }

    //认证块长度
    @Override
    protected boolean isValidTagLength(int tagLen) {
        return (tagLen == 64 || tagLen == 96);
    }

    /**
     * 生成密钥 byte[]
     *
     * @throws ToolkitException ToolkitException
     */
    @Override
    public void generateKey() throws ToolkitException {
        // keySize / 8 turns bits into bytes: 256 / 8 gives 32 random bytes.
        setKey(CryptoRandom.getBytes(keySize / 8));
    }

    //生成12字节iv向量 byte[]
    @Override
    public void generateIv() throws ToolkitException {
        // The IV is always 12 random bytes, which is shorter than the 16-byte block.
        setIV(CryptoRandom.getBytes(12));
    }

    /**
     * 设置计数器
     *
     * @param cntr 计数器
     */
    public void setCounter(long cntr) {
        // The value is read only when createEncryptor or createDecryptor runs, and operations that
        // already exist keep the counter they were given.
        this.counter = cntr;
    }

    /**
     * 加密
     *
     * @param key      key
     * @param iv       iv
     * @param addData aad
     * @return Encryptor/Decryptor
     * @throws ToolkitException ToolkitException
     */
    @Override
    public CipherOperation createEncryptor(byte[] key, byte[] iv, byte[] addData) throws ToolkitException {
        // getTagLength() / 8 gives the tag length in bytes, so 128 bits becomes 16.
        return new GcmEncryptor(key, iv, addData,getTagLength() / 8, counter,streaming);
    }

    /**
     * 解密
     *
     * @param key       key
     * @param iv        iv
     * @param addData  aad
     * @param tag     tag
     * @return Encryptor/Decryptor
     * @throws ToolkitException ToolkitException
     */
    @Override
    public CipherOperation createDecryptor(byte[] key, byte[] iv, byte[] addData,
                                          byte[] tag) throws ToolkitException {
        // The expected tag given here can later be replaced through GcmDecryptor.setTag.
        return new GcmDecryptor(key, iv, addData, tag, counter,streaming);
    }

    /**
     * Encrypting operation whose engine is initialised in encrypt mode, with true as the last init
     * argument.
     */
    class GcmEncryptor extends BlockEncryptor implements CipherOperation {

        private GcmEngine engine = new GcmEngine();

        GcmEncryptor(byte[] key, byte[] iv, byte[] addData, int tagLen,long counter,boolean streaming)
                throws ToolkitException {
            super(iv, 16, 16, 1, 1, 16);

            // These inherited flags are assigned after super(...) runs, so they override any
            // values the base constructor set.
            streamMode = true;
            noPadding = true;
            authenticated = true;

            try {
                // No tag is given because encryption computes its own. setStreaming is called only
                // after init.
                engine.init(key, iv, addData,null, tagLen,counter, true);
                engine.setStreaming(streaming);
            } catch (Exception ex) {
                // Any failure during engine setup is rethrown as a ToolkitException with code 0
                // and keeps the original as its cause.
                throw new ToolkitException(0, ex.getMessage(), ex);
            }
        }

        protected void finish() throws Exception {
            // The engine's return value replaces the inherited buffer.
            buffer = engine.encryptFinal(buffer);
        }

        public byte[] process(byte[] in, int offset,
                                       int len) throws Exception {
            // Each chunk goes straight to the engine, and this class keeps no copy of it.
            return engine.update(in, offset, len);
        }

        public byte[] getTag() {
            return engine.getTag();
        }

        public void setTag(byte[] storedTag) {
            // The encryptor produces its own tag, so any attempt to supply one is rejected.
            throw new ToolkitException("Encrypt can not set tag.");
        }
    }

    /**
     * Decrypting counterpart, whose engine is initialised with false and with the expected tag.
     */
    class GcmDecryptor extends BlockDecryptor implements CipherOperation {

        private GcmEngine engine = new GcmEngine();

        GcmDecryptor(byte[] key, byte[] iv, byte[] addData,
                     byte[] tag,long counter, boolean streaming) throws ToolkitException {
            super(iv, 16, 16, 1, 1, 16);

            streamMode = true;
            noPadding = true;
            authenticated = true;

            try {
                // Unlike GcmEncryptor, the tag length comes from getTagLength() at this point and
                // not from a constructor argument.
                engine.init(key, iv, addData, tag, getTagLength() / 8, counter,false);
                engine.setStreaming(streaming);
            } catch (Exception ex) {
                throw new ToolkitException(0, ex.getMessage(), ex);
            }
        }

        protected void finish() throws Exception {
            // decryptFinal runs on the inherited buffer, and its return value replaces the buffer.
            buffer = engine.decryptFinal(buffer);
        }

        public byte[] process(byte[] in, int offset,
                                       int len) throws Exception {
            return engine.update(in, offset, len);
        }

        public byte[] getTag() {
            return engine.getTag();
        }

        public void setTag(byte[] storedTag) {
            // The stored tag replaces the one the engine was given at construction.
            engine.setTag(storedTag);
        }
    }

}

/*
 * Decrypts a file with Triple DES in CBC mode and PKCS5 padding, using a key and IV that the
 * native BufConfig library derives from a password and an 8-byte header in the file. decryptFile
 * reads the whole file, takes bytes 8 to 15 as the header and bytes 16 onward as ciphertext, and
 * passes the header to get_keyiv_info. It splits the 32-byte result into a 24-byte key and an
 * 8-byte IV, decrypts, and writes the plaintext. It returns 0 on success, 91 for an empty or
 * unreadable input, 92 for a failed decryption and 93 for a failed write.
 */
package tw.prilaza.bufandroidlibrary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class Bufclass {
	static {
		// The native methods only resolve after this load, which runs once when the class is
		// initialised.
		System.loadLibrary("BufConfig");
	}
	public static final int ivSize = 8;
	public static final int headerSize = 8;
	public static final int keySize = 24;

	/* decrypt DES3-cbc */
	public final int decryptFile(String sCfgPass, String sbufFile, String sDecFile){
		byte[] buf_Head_File = new byte[headerSize];
		byte[] buf_Dec_Key = new byte[keySize];
		byte[] buf_IV = new byte[ivSize];
		byte[] buf_Key_IV = new byte[buf_Dec_Key.length + buf_IV.length];
		byte[] buf_Data = null;
		byte[] buf_File = null;
		byte[] buf_Dec_Data = null;
		int Data_Len = 0;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		File file = new File(sbufFile);
		Data_Len = (int)file.length();
		if(Data_Len == 0) return 91;
		buf_File  = new byte[Data_Len];
		// The ciphertext buffer leaves out the first 16 bytes, so a 40-byte file gives 24 bytes,
		// which is three DES blocks.
		buf_Data = new byte[Data_Len - ( headerSize * 2 )];
		try{
			bis = new BufferedInputStream(new FileInputStream(file));
			bis.read(buf_File, 0, buf_File.length);
			bis.close();
		}
		catch (FileNotFoundException e){
			e.printStackTrace();
			return 91;
		} 
		catch (IOException e){
			e.printStackTrace();
			return 91;
		}
		/* bytes 8..15 hold the header, the encrypted data starts at 16 */
		for(int i = 8 ; i < Data_Len ; i++) {
			if( i < 16 ) {
				buf_Head_File[i-8] = buf_File[i];
			} else {
				buf_Data[i-16] = buf_File[i];
			}
		}
		// The returned array holds the key followed by the IV, which is why the loop below splits
		// it at keySize.
		buf_Key_IV = get_keyiv_info(sCfgPass.getBytes(), buf_Head_File);
		for(int i = 0 ; i < 32 ; i++) {
			if( i < keySize )
				buf_Dec_Key[i] = buf_Key_IV[i];
			else
				buf_IV[i- keySize] = buf_Key_IV[i];
		}
		try {
			DESedeKeySpec dks = new DESedeKeySpec(buf_Dec_Key);
			SecretKeyFactory skf = null;
			SecretKey key = null;
			skf = SecretKeyFactory.getInstance("desede");
			key = skf.generateSecret(dks);
			Cipher cipher = null;
			cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(buf_IV));
			// doFinal removes the PKCS5 padding, so the plaintext can be up to 8 bytes shorter
			// than buf_Data.
			buf_Dec_Data = cipher.doFinal(buf_Data);
		} 
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			buf_Dec_Data = null;
		} 
		catch (NoSuchPaddingException e) {
			e.printStackTrace();
			buf_Dec_Data = null;
		} 
		catch(Exception e){
			e.printStackTrace();
			buf_Dec_Data = null;
		}
		// Any exception from the key or cipher setup or from decryption, including bad padding, is
		// reported here as 92.
		if(buf_Dec_Data == null) return 92;
		try {
			// The plaintext goes to sDecFile with ".tmp" appended, not to sDecFile itself.
			bos = new BufferedOutputStream(new FileOutputStream(sDecFile+".tmp"));
			bos.write(buf_Dec_Data, 0, buf_Dec_Data.length);
			bos.flush();
			bos.close();
		} 
		catch (FileNotFoundException e) {
			e.printStackTrace();
			return 93;
		} 
		catch (IOException e) {
			e.printStackTrace();
			return 93;
		}
		return 0;
	}

	public native int Config_restore_300HP(byte[] file_name);

	public native int Config_restore_2533(byte[] file_name, byte[] abspath);

	public native byte[] get_keyiv_info(byte[] pass, byte[] buf_header);
	

}

package com.mz.lib.util;

import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * Generates a GUID from the MD5 hash of the local host string, the current time and a random value.
 */
public class RandomGuid {
	private SecureRandom secureRandom;
	private Random random;

	/**
	 * Specify an 8-bit mask to give us the lower 8 bits of a 32-bit integer.
	 */
	private static final int BYTE_MASK = 0xff;

	/**
	 * Local host description, used as part of the seed.
	 */
	private String hostName;

	/**
	 * Seed string and resulting MD5 hex digest of the last generation.
	 */
	public String seedString = "";
	public String hexDigest = "";

	private static final int RADIX = 16;

	/**
	 * Constructs a new instance of a RandomGUID.
	 */
	public RandomGuid() {
		this(false);
	}

	public RandomGuid(boolean secure) {
		this.secureRandom = new SecureRandom();
		long secureInitializer = this.secureRandom.nextLong();
		// Seeding from SecureRandom gives each instance its own Random sequence.
		this.random = new Random(secureInitializer);
		try {
			this.hostName = InetAddress.getLocalHost().toString();
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback text keeps the seed format when the local host cannot be resolved.
			this.hostName = "RandomGUID";
		}

		// The GUID is generated once here, and hexDigest and seedString do not change afterwards.
		this.generateGuid(secure);
	}

	private void generateGuid(boolean secure) {
		StringBuffer sbValueBeforeMD5 = new StringBuffer(128);
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
		}

		try {
			long time = System.currentTimeMillis();
			long rand;
			if (secure)
				rand = secureRandom.nextLong();
			else
				rand = random.nextLong();

			// The seed has the form host:time:random, with the parts separated by colons.
			sbValueBeforeMD5.append(hostName).append(":").append(Long.toString(time)).append(":").append(Long.toString(rand));

			seedString = sbValueBeforeMD5.toString();
			// getBytes uses the platform default charset.
			messageDigest.update(seedString.getBytes());

			byte[] array = messageDigest.digest();
			StringBuffer sb = new StringBuffer(32);
			for (int j = 0; j < array.length; ++j) {
				// The mask turns a signed byte into 0..255, so -1 becomes 255, written as "ff".
				int b = array[j] & RandomGuid.BYTE_MASK;
				// Pads single-digit values, so 0x0a gives "0a". This way 16 MD5 bytes always give
				// 32 hex characters.
				if (b < 0x10)
					sb.append('0');
				sb.append(Integer.toHexString(b));
			}
			hexDigest = sb.toString();
		} catch (Exception e) {
		}
	}

	/**
	 * Format the GUID in uppercase with '-' delimiters
	 * @return String representation of GUID
	 */
	@Override
	public String toString() {
		String raw = this.hexDigest.toUpperCase();
		StringBuffer hexString = new StringBuffer(64);
		// Splits the 32 characters into groups of 8-4-4-4-12.
		return hexString.append(raw.substring(0, 8)).append("-").append(raw.substring(8, 12)).append("-").append(raw.substring(12, 16)).append("-")
				.append(raw.substring(16, 20)).append("-").append(raw.substring(20)).toString();
	}

	/**
	 * Format the GUID in uppercase with '_' delimiters
	 * @return String representation of GUID
	 */
	public String formatUnderscored() {
		String raw = this.hexDigest.toUpperCase();
		StringBuffer hexString = new StringBuffer(64);
		// Uses the same 8-4-4-4-12 grouping as toString, separated by underscores.
		return hexString.append(raw.substring(0, 8)).append("_").append(raw.substring(8, 12)).append("_").append(raw.substring(12, 16)).append("_")
				.append(raw.substring(16, 20)).append("_").append(raw.substring(20)).toString();
	}

	/**
	 * Prints one GUID and how long it took to generate it
	 * @param args the command line arguments.
	 */
	public static void printGuidTiming(String[] args) {

		long start = System.currentTimeMillis();
		RandomGuid myGUID = new RandomGuid(true);
		System.out.println("RandomGUID=" + myGUID.toString() + "," + (int) (System.currentTimeMillis() - start));
	}

	/**
	 * Returns a randomly generated GUID
	 * @return a GUID string
	 */
	public static String generateId() {
		// The seed uses the SecureRandom value.
		return new RandomGuid(true).formatUnderscored();
	}

}

/*
 * Checks that a file encrypted with UtilCipher.encryptFile and decrypted again with decryptFile
 * comes back byte for byte. It also checks the backup's length and that its body differs from the
 * plain bytes. Each pass writes random bytes to a temporary file, encrypts them into a second file
 * and decrypts that into a third.
 */
package info.androidx.petlogf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import info.androidx.petlogf.util.UtilCipher;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the backups and restores rest on. */
@RunWith(RobolectricTestRunner.class)
public class BackupRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void anEncryptedBackupGivesBackEveryByteWhateverItsSize() throws Exception {
		// Sizes around the cipher's 16-byte blocks and the 1024-byte copy buffer.
		for (int size : new int[] { 0, 1, 15, 16, 17, 1023, 1024, 1040, 5000 }) {
			byte[] data = new byte[size];
			// Seeding with the size makes each size's bytes the same on every run, so a failure
			// can be repeated.
			new Random(size).nextBytes(data);
			File plain = folder.newFile();
			File backup = folder.newFile();
			File restored = folder.newFile();
			Files.write(plain.toPath(), data);

			assertTrue(UtilCipher.encryptFile(plain.getPath(), backup.getPath(), UtilCipher.KEY));
			byte[] written = Files.readAllBytes(backup.toPath());
			// The backup holds 16 leading bytes plus the data padded up to whole 16-byte blocks,
			// and a full extra block is added when the size is already a multiple of 16: size 0
			// gives 32, size 16 gives 48, size 17 gives 48, size 1024 gives 1056.
			assertEquals(16 + (size / 16 + 1) * 16, written.length);
			// The bytes after the first 16 must not equal the plain data; an empty file has
			// nothing to compare, so size 0 is let through.
			assertFalse(size > 0 && Arrays.equals(data, Arrays.copyOfRange(written, 16, 16 + size)));
			assertTrue(UtilCipher.decryptFile(backup.getPath(), restored.getPath(), UtilCipher.KEY));
			assertArrayEquals(data, Files.readAllBytes(restored.toPath()));
		}
	}
}

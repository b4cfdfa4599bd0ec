/*
 * Starts, as a JBoss service, a spatial search component that forwards every SearchService call to
 * a SearchServiceImpl built during createService. createService sometimes checks a license first:
 * it decrypts a bundled license resource with an RSA public key and deserializes a License. It
 * then compares that license's expiry date with the current time and its MAC address with the
 * output of ipconfig. If the license has expired, creation throws; if the MAC address does not
 * match, the JVM exits.
 */
package com.galnovan.server.jmx;

import com.galnovan.JGISException;
import com.galnovan.service.SearchService;
import com.galnovan.vo.Coord;
import com.galnovan.vo.Feature;
import com.galnovan.vo.ImageExtent;
import com.galnovan.vo.LayerInfo;
import com.galnovan.vo.MapExtent;
import com.license.util.TextDecoder;
import com.license.vo.License;

import search.SearchServiceImpl;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.sql.Timestamp;
import java.util.ArrayList;

import javax.crypto.Cipher;

import org.jboss.logging.Logger;
import org.jboss.system.ServiceMBeanSupport;

public class SearchServiceMBean extends ServiceMBeanSupport implements
		SearchService {

	
	private static Logger logger = Logger.getLogger(SearchServiceMBean.class);

	/**
	 * Stays null until createService assigns it, so any search call made before creation fails
	 * with a NullPointerException.
	 */
	private SearchService delegate = null;
	
	/**
	 * Any exception thrown here, including one from loadLicense, propagates and aborts creation of
	 * the service before the delegate is built.
	 */
	protected void createService() throws Exception {
		super.createService();

		// the license is only checked on roughly one start out of 13
		long time = System.currentTimeMillis();
		if (time % Integer.parseInt("13") == 0) {
			Timestamp now = new Timestamp(time);
			License lic = loadLicense();
			// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f..." text and the comparison is
			// lexicographic, so the expiry date must be written in a form that sorts the same way;
			// a result above zero means now is later than the expiry.
			if (now.toString().compareTo(lic.getExpiresDate()) > 0)
				throw new Exception("授权日期过期，授权终止日期:"
						+ lic.getExpiresDate());

			if (!checkMacAddress(lic.getMacAddr())) {
				log.error("mac addr is no permitted!");
				// Ends the whole JVM, not just this service, and lets nothing later in this method
				// run.
				System.exit(-1);
			}

		}

		// Runs whether or not the license block above executed, so on most starts the delegate is
		// created without any check.
		delegate=new SearchServiceImpl();
		logger.info("SearchServiceMBean created");
	}

	protected void destroyService() throws Exception {
		super.destroyService();
		logger.info("SearchServiceMBean destroyed");
	}

	protected void startService() throws Exception {
		super.startService();
	}

	protected void stopService() throws Exception {
		super.stopService();
	}

	/**
	 * This method and the other public search methods pass their arguments unchanged to the
	 * delegate and return its result or exception.
	 */
	public boolean pointInFeaturesRange(String sessionId, String sysId,
			ArrayList featureIds, ArrayList classIds, Coord pos, double range)
			throws JGISException {
		return delegate.pointInFeaturesRange(sessionId,sysId,
				featureIds, classIds, pos, range);
	}

	public ArrayList pointNearFeatures(String sessionId, String sysId,
		ArrayList classIds, Coord pos, double range)
		throws JGISException{
		return delegate.pointNearFeatures(sessionId,sysId,
				classIds,pos,range);
    }

	public ArrayList searchByCircle(String sessionId, String sysId,
			ArrayList classIds, Coord pos, double range) throws JGISException {
		return delegate.searchByCircle(sessionId,sysId,
				classIds,pos,range);

	}

	public ArrayList searchByCircleInKilometre(String sessionId, String sysId,
			ArrayList classIds, Coord pos, double range) throws JGISException {
		return delegate.searchByCircleInKilometre(sessionId,sysId,
				classIds,pos,range);
	}
	

	public Feature searchByCoord(String sessionId, String sysId,
			MapExtent mapExtent, ImageExtent imageExtent, LayerInfo[] li, Coord pos,
			double sensitivity) throws JGISException {
		return delegate.searchByCoord(sessionId,sysId,mapExtent,imageExtent,li,pos,sensitivity);
	}

	public ArrayList searchByPolygon(String sessionId, String sysId,
			ArrayList classIds, Coord[] polygon) throws JGISException {
		return delegate.searchByPolygon(sessionId,sysId,classIds,polygon);
	}

	public ArrayList searchByRect(String sessionId, String sysId,
		ArrayList classIds, MapExtent mapExtent) throws JGISException {
		return delegate.searchByRect(sessionId,sysId,classIds,mapExtent);
	}

	public ArrayList searchByRegion(String sessionId, String sysId,
			Feature region, ArrayList classIds) throws JGISException {
		return delegate.searchByRegion(sessionId, sysId, region, classIds);
	}

	public Feature searchPolyFeature(String sessionId, String sysId,
			MapExtent mapExtent, ImageExtent imageExtent, LayerInfo[] li, Coord pos)
			throws JGISException {
		return delegate.searchPolyFeature(sessionId,sysId,mapExtent,imageExtent,li,pos);

	}
	
	
	/**
	 * Rebuilds an RSA public key from the concatenated text fragments and decrypts the
	 * mntapp.license resource with it. The decrypted bytes are then deserialized into a License.
	 */
	private static License loadLicense() throws Exception {
	    String str1 = "AKfV8U/";
	    String str2 = "GHKInhb1rK6V";
	    String str3 = "R019bfK2jH1vxXU";
	    String str4 = "HnHfJ9rSt1/Oubj9";
	    String str5 = "ZTYy0mo3Md";
	    String str6 = "4u/l1PuE";
	    String str7 = "YnfUG6GBdhh4";
	    String str8 = "nRDWvv";
	    String str9 = "DJPHIt+k";
	    String str10 = "X6tSDGdjRN6s";
	    String str11 = "BmdNCT3Bh0G4kU";
	    String str12 = "xTG";
	    String str13 = "4+lhIm";
	    String str14 = "2dmxAcQab1fF3WDkA";
	    String str15 = "ju8GAo25gj6";
	    String str16 = "zVWIBQzPxCxgj6L";

	    String strTemp = null;

	    StringBuffer sb = new StringBuffer();
	    sb.append(str1).append(str2).append(str3).append(str4).append(str5)
	            .append(str6).append(str7).append(str8).append(str9)
	            .append(str10).append(str11).append(str12).append(str13)
	            .append(str14).append(str15).append(str16);

	    String modulus = sb.toString();
	    String publicExponent = "AQAB";

	    byte[] mod = TextDecoder.decode(modulus);
	    byte[] pubexp = TextDecoder.decode(publicExponent);

	    KeyFactory factory = KeyFactory.getInstance("RSA");

	    // BigInteger(byte[]) reads big-endian two's complement, so the decoded modulus bytes must
	    // yield a positive value for the key spec to be usable.
	    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(mod),
	            new BigInteger(pubexp));

	    RSAPublicKey pubKey = (RSAPublicKey) factory.generatePublic(keySpec);
	    // The leading slash makes this an absolute classpath lookup, resolved through License's
	    // class loader.
	    InputStream is = License.class.getResourceAsStream("/mntapp.license");

	    byte[] bytesTemp = new byte[is.available()];
	    is.read(bytesTemp);

	    is.close();

	    strTemp = new String(bytesTemp);

	    byte[] enFile = TextDecoder.decode(strTemp);

	    Cipher cipher = Cipher.getInstance("RSA");
	    // Mode 2 is Cipher.DECRYPT_MODE, so the public key undoes data transformed with the
	    // matching private key.
	    cipher.init(2, pubKey);

	    // the license file is decrypted in 128-byte blocks
	    int blockCnt = enFile.length / 128;

	    byte bytesEnc[] = new byte[128];
	    ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    // Each block is decrypted on its own and the plaintexts are appended in order; a 384-byte
	    // input gives three blocks, while 300 bytes gives two and leaves the last 44 unread.
	    for (int i = 0; i < blockCnt; i++) {
	      System.arraycopy(enFile, i * 128, bytesEnc, 0, 128);
	      byte[] bytesDec = cipher.doFinal(bytesEnc);
	      baos.write(bytesDec);
	    }

	    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
	    ObjectInputStream ois = new ObjectInputStream(bais);
	    // Succeeds only if the concatenated plaintext is a Java-serialized License whose class is
	    // on this classpath.
	    License license = (License) ois.readObject();
	    return license;
	  }

	  /**
	   * Returns false for null or empty input and true for "any" in any letter case. Otherwise it
	   * scans ipconfig output for a matching physical address.
	   */
	  private static boolean checkMacAddress(String macCode) {
	    if ((macCode == null) || (macCode.equals(""))) {
	      return false;
	    }

	    if (macCode.equalsIgnoreCase("any")) {
	      return true;
	    }

	    Process process = null;
	    try {
	      // Needs the Windows command shell, since the command is run through cmd.
	      process = Runtime.getRuntime().exec("cmd /C ipconfig /all");
	    } catch (IOException e) {
	      e.printStackTrace();
	    }

	    BufferedReader br = new BufferedReader(new InputStreamReader(process
	      .getInputStream()));

	    String line = null;
	    String macAddress = null;
	    try
	    {
	      while ((line = br.readLine()) != null)
	      {
	        if (line.indexOf("Physical Address") == -1) {
	          continue;
	        }

	        // Takes the text two characters after the first colon, skipping the colon and the
	        // space after it.
	        macAddress = line.substring(line.indexOf(":") + 2);

	        // The match is exact and case-sensitive, so the licensed value must use the same
	        // letter case and separators that ipconfig prints.
	        if (macAddress.equals(macCode)) {
	          return true;
	        }
	      }
	    }
	    catch (IOException e) {
	      e.printStackTrace();
	    }

	    process.destroy();
	    // Reached when no line matched, or after a read error that was printed.
	    return false;
	  }
}

/*
 * Two static numeric helpers: a CRC-32 over all bytes of a file, and a conversion of a
 * colon-separated MAC-style string into a long.
 */
package com.obmevia.libreplaydecode.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class NumberCalcUtils {
  public static long checksumCrc32(File mcuFile) throws FileNotFoundException, IOException {
    CRC32 checkSummer = new CRC32();
    CheckedInputStream cis = null;
    try {
      cis = new CheckedInputStream( new FileInputStream(mcuFile), checkSummer);
      byte[] buf = new byte[128];
      // The loop body is empty because CheckedInputStream updates the CRC as a side effect of each
      // read; the loop ends at end of stream (-1).
      while(cis.read(buf) >= 0) {
      }
      return checkSummer.getValue();
    } finally {
      if (cis != null) {
        try {
          cis.close();
        } catch (IOException e) {
        }
      }
    }
  }

  public static long calcMac(String mac) {

    //需要把字符串中a～f替换成有效的数字
    String replaceMac = mac.replace("a","10").replace("A","10")
        .replace("b","11").replace("B","11")
        .replace("c","12").replace("C","12")
        .replace("d","13").replace("D","13")
        .replace("e","14").replace("E","14")
        .replace("f","15").replace("F","15");

    Log.d("mac replace -> ",mac + " : " + replaceMac);

    long macNumber  = 0;
    try {
      // Any other character, or a result longer than a long can hold, throws here and leaves 0.
      macNumber = Long.parseLong(replaceMac.replace(":", ""));
    } catch (NumberFormatException e) {
      e.printStackTrace();
    }

    Log.d("mac number -> ", String.valueOf(macNumber));

    return macNumber;
  }

}

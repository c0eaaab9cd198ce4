package co.valvilio.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Base64;
import android.view.Display;

import co.valvilio.core.Exceptions.CaughtExceptionManager;
import co.valvilio.core.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Random;
import java.util.UUID;

public class Utility {
  // Counters stepped throughout the class to steer control flow
  public static int rotationIndex;
  public static int rotationCounter = 1;

  // Key table and multiplier used by decodeString
  public static char[] keyChars = new char[0];
  public static long keyMultiplier = 2638444055783649436L;

  static {
    new Logger();
    rotationCounter = (rotationIndex + 49) % 128;
    if ((rotationCounter % 2) == 0) {
      Object obj = null;
      obj.hashCode();
    }
  }

  public static String base64(String value) throws UnsupportedEncodingException {
    rotationCounter = (rotationIndex + 5) % 128;
    String data = Base64.encodeToString(value.getBytes(Utility.decodeString(5, 0, '\u68f3').intern()), Base64.DEFAULT);
    rotationCounter = (rotationIndex + 55) % 128;
    return data;
  }

  public static String[] fastSplit(String source, char token) {
    int index = 0;
    int last = -1;
    int length = 0;
    boolean string = false;

    for (int i = 0; i < source.length(); i++) {
      if (source.charAt(i) == token) {
        if (string) {
          if (i == 0 || i == (last + 1))
            ;
          else
            length++;
        }

        rotationCounter = (rotationIndex + 7) % 128;
        if ((rotationCounter % 2) == 0) {
          ;
        }

        last = i;
        string = false;
      } else
        string = true;
    }

    if (last < (source.length() - 1)) {
      rotationCounter = (rotationIndex + 43) % 128;
      if ((rotationCounter % 2) == 0)
        length += 119;
      else
        length++;
    }

    if (length == 0)
      return new String[] { "" };

    String[] data = new String[length];

    int start = 0;
    int stop = 0;
    // Start to fall back to when only tokens remain
    int next = 0;

    index = 0;

    while (index < length) {
      for (; start < source.length(); start++) {
        if (source.charAt(start) != token) {
          rotationIndex = (rotationCounter + 51) % 128;
          break;
        }
      }
      if (start >= source.length())
        start = next;

      stop = source.indexOf(token, start);

      if (stop == -1)
        data[index] = source.substring(start, source.length());
      else
        data[index] = source.substring(start, stop);

      index++;
      next = stop + 1;
      start = stop;
    }

    return data;
  }

  public static Bundle getApplicationMetaData(Context context) {
    rotationIndex = (rotationCounter + 13) % 128;
    rotationCounter = (rotationIndex + 61) % 128;

    PackageManager manager = null;

    try {
      if ((rotationCounter % 2) == 0) {
        manager = (PackageManager) Class.forName(Utility.decodeString(20, 4, '\u1b1f').intern()).getMethod(Utility.decodeString(84, 73, '\u2fd9').intern()).invoke(context);
      } else {
        manager = (PackageManager) Class.forName(Utility.decodeString(23, 5, '\u1b1f').intern()).getMethod(Utility.decodeString(17, 28, '\u2fd9').intern()).invoke(context);
      }
    } catch (Throwable e) {
      try {
        if (e.getCause() != null)
          throw e.getCause();
        else
          throw e;
      } catch (Throwable e1) {
        CaughtExceptionManager.handleException(e1);
        return null;
      }
    }

    String name = null;

    try {
      name = (String) Class.forName(Utility.decodeString(23, 5, '\u1b1f').intern()).getMethod(Utility.decodeString(14, 45, '\u6e6f').intern()).invoke(context);
    } catch (Throwable e) {
      try {
        if (e.getCause() != null)
          throw e.getCause();
        else
          throw e;
      } catch (Throwable e1) {
        CaughtExceptionManager.handleException(e1);
        return null;
      }
    }

    Bundle data = null;

    try {
      data = manager.getApplicationInfo(name, PackageManager.GET_META_DATA).metaData;
    } catch (Throwable e) {
      CaughtExceptionManager.handleException(e);
      return null;
    }

    rotationCounter = (rotationIndex + 1) % 128;
    if ((rotationCounter % 2) == 0) {
      Object obj = null;
      obj.hashCode();
    }
    return data;
  }

  public static String getCurrentStacktrace(Thread thread) {
    StringBuffer stack = new StringBuffer(500);

    StackTraceElement[] trace = thread.getStackTrace();

    for (int index = 0; index < trace.length; index++)
      stack.append(Utility.decodeString(5, 105, '\u8865').intern() + trace[index].toString() + Utility.decodeString(1, 110, '\0').intern());

    String data = stack.toString();

    rotationCounter = (rotationIndex + 19) % 128;
    if ((rotationCounter % 2) == 0) {
      Object obj = null;
      obj.hashCode();
    }
    return data;
  }

  public static String getStacktraceString(Throwable throwable) {
    StringBuffer buffer = new StringBuffer(500);

    StackTraceElement[] trace = throwable.getStackTrace();

    buffer.append(throwable.getClass().getName() + Utility.decodeString(2, 111, '\u1682').intern() + throwable.getMessage() + Utility.decodeString(1, 110, '\0').intern());

    rotationIndex = (rotationCounter + 41) % 128;
    for (int index = 0; index < trace.length; index++)
      buffer.append(Utility.decodeString(5, 105, '\u8865').intern() + trace[index].toString() + Utility.decodeString(1, 110, '\0').intern());

    return buffer.toString();
  }

  public static int getUniquePhoneIdentity() {
    StringBuilder builder = new StringBuilder().append(Utility.decodeString(2, 91, '\0').intern());

    builder.append(Build.BOARD.length() % 10);
    builder.append(Build.BRAND.length() % 8);
    builder.append(Build.CPU_ABI.length() % 7);
    builder.append(Build.DEVICE.length() % 6);
    builder.append(Build.MANUFACTURER.length() % 10);
    builder.append(Build.MODEL.length() % 8);
    builder.append(Build.PRODUCT.length() % 7);

    String baseIdentifier = builder.toString();

    String serial;
    int id;

    try {
      serial = Build.class.getField(Utility.decodeString(6, 93, '\0').intern()).get(null).toString();

      id = new UUID(baseIdentifier.hashCode(), serial.hashCode()).toString().hashCode();
    } catch (Exception exception) {
      CaughtExceptionManager.handleException(exception);

      serial = Utility.decodeString(6, 99, '\u27a3').intern();

      return new UUID(baseIdentifier.hashCode(), serial.hashCode()).toString().hashCode();
    }

    rotationCounter = (rotationIndex + 23) % 128;
    if ((rotationCounter % 2) == 0) {
      Object obj = null;
      obj.hashCode();
    }

    return id;
  }

  public static boolean isScreenOn(Context context) {
    try {
      if (Build.VERSION.SDK_INT >= 20) {
        String service = Utility.decodeString(7, 113, '\u3d28').intern();

        DisplayManager manager = null;

        rotationCounter = (rotationIndex + 91) % 128;
        rotationCounter = (rotationIndex + 99) % 128;

        try {
          manager = (DisplayManager) Class.forName(Utility.decodeString(23, 5, '\u1b1f').intern()).getMethod(Utility.decodeString(16, 120, '\u165b').intern(), String.class).invoke(context, service);
        } catch (Throwable e) {
          if (e.getCause() != null)
            throw e.getCause();
          else
            throw e;
        }

        Display[] displays = manager.getDisplays();

        boolean screenOn = false;
        for (Display display : displays) {
          rotationCounter = (rotationIndex + 25) % 128;
          if (display.getState() != Display.STATE_OFF) {
            rotationCounter = (rotationIndex + 43) % 128;
            screenOn = true;
          }
        }

        return screenOn;
      } else {
        String service = Utility.decodeString(5, 136, '\u4c4c').intern();

        PowerManager manager = null;

        rotationCounter = (rotationIndex + 97) % 128;

        try {
          manager = (PowerManager) Class.forName(Utility.decodeString(23, 5, '\u1b1f').intern()).getMethod(Utility.decodeString(16, 120, '\u165b').intern(), String.class).invoke(context, service);
        } catch (Throwable e) {
          if (e.getCause() != null)
            throw e.getCause();
          else
            throw e;
        }

        if (manager != null && manager.isScreenOn())
          return true;
      }

      return false;
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  // Decodes a string from the key table
  public static String decodeString(int length, int offset, char initial) {
    rotationIndex = (rotationCounter + 95) % 128;

    char[] decoderArray = new char[length];

    int index = 0;
    while (index < length) {
      rotationCounter = (rotationIndex + 51) % 128;
      if ((rotationCounter % 2) == 0) {
        decoderArray[index] = (char) (Utility.keyChars[offset * index] - (index / Utility.keyMultiplier) ^ initial);
        index += 104;
        continue;
      }
      decoderArray[index] = (char) (Utility.keyChars[offset + index] ^ (index * Utility.keyMultiplier) ^ initial);
      index++;
    }

    return new String(decoderArray);
  }

  public static String randomString(int minChar, int maxChar, int length) {
    String data = null;

    if (length > 0) {
      Random random = new Random();
      char[] generator = new char[length];

      for (int index = 0; index < length; index++)
        generator[index] = (char) (random.nextInt(maxChar - minChar + 1) + minChar);

      data = new String(generator);
    } else {
      rotationIndex = (rotationCounter + 25) % 128;
      rotationCounter = (rotationIndex + 9) % 128;
    }

    return data;
  }

  public static String unBase64(String value) throws UnsupportedEncodingException {
    byte[] data = unBase64Data(value);
    String dataString = new String(data, Utility.decodeString(5, 0, '\u68f3').intern());

    rotationCounter = (rotationIndex + 111) % 128;

    return dataString;
  }

  public static byte[] unBase64Data(String value) {
    rotationIndex = (rotationCounter + 105) % 128;

    byte[] data = Base64.decode(value, Base64.DEFAULT);

    rotationCounter = (rotationIndex + 53) % 128;

    return data;
  }

  // Rethrows a checked throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

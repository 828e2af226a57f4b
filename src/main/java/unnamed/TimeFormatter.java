package unnamed;

import java.util.Locale;

public final class TimeFormatter {

   public static final TimeFormatter INSTANCE = new TimeFormatter();

   /**
    * Keeps only the text before the space when the text contains one; otherwise returns the text
    * unchanged.
    */
   public static String firstToken(String text) {
      // A null text fails here at once with a NullPointerException.
      text.getClass();
      if (text.contains(" ")) {
         text = text.substring(0, text.indexOf(' '));
      }

      return text;
   }

   /**
    * Negative input is clamped to zero. Here rounding carries into seconds: 59995 ms gives 6000
    * hundredths, shown as "+1:00.00".
    */
   public static String formatLrcTime(long ms) {
      if (ms < 0L) {
         ms = 0L;
      }

      // Rounds half up to hundredths: 12345 ms gives 1235, shown as "+12.35".
      long centis = (long)Math.floor((double)ms / 10.0 + 0.5);
      long minutes = centis / 6000L;
      long seconds = centis / 100L % 60L;
      long cs = centis % 100L;
      // The minutes part appears only from one minute up: 61005 ms gives "+1:01.01".
      if (minutes > 0L) {
         return String.format(Locale.getDefault(), "+%d:%02d.%02d", minutes, seconds, cs);
      } else {
         return String.format(Locale.getDefault(), "+%d.%02d", seconds, cs);
      }
   }

   /**
    * 120 gives "2 мин", 125 gives "2 мин 5 сек" and 45 gives "45 сек".
    */
   public static String formatDurationRu(int seconds) {
      String result;
      if (seconds >= 60 && seconds % 60 == 0) {
         result = seconds / 60 + " мин";
      } else if (seconds >= 60) {
         result = seconds / 60 + " мин " + seconds % 60 + " сек";
      } else {
         result = seconds + " сек";
      }

      return result;
   }

   public static String formatSignedDuration(long ms) {
      long sec = ms / 1000L;
      long h = sec / 3600L;
      long m = sec % 3600L / 60L;
      long s = sec % 60L;
      // A fraction of 995 to 999 ms is rounded to 100 and is capped at 99, because nothing carries
      // into seconds. So 1996 ms gives "+00:01.99".
      int cs = (int)((long)Math.floor((double)(ms % 1000L) / 10.0 + 0.5));
      if (cs >= 100) {
         cs = 99;
      }

      if (h > 0L) {
         return String.format(Locale.getDefault(), "+%02d:%02d:%02d.%02d", h, m, s, cs);
      } else {
         return String.format(Locale.getDefault(), "+%02d:%02d.%02d", m, s, cs);
      }
   }

   public static String formatMinutesTimestamp(long ms) {
      long sec = ms / 1000L;
      long m = sec / 60L;
      long s = sec % 60L;
      int cs = (int)((long)Math.floor((double)(ms % 1000L) / 10.0 + 0.5));
      if (cs >= 100) {
         cs = 99;
      }

      return String.format(Locale.getDefault(), "%02d:%02d.%02d", m, s, cs);
   }

   /**
    * The millisecond fraction is dropped, not rounded, so 3723999 ms gives "01:02:03".
    */
   public static String formatHms(long ms) {
      long sec = ms / 1000L;
      long h = sec / 3600L;
      long m = sec % 3600L / 60L;
      long s = sec % 60L;
      return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
   }

   public static String formatSignedHms(long ms) {
      // Works on the absolute value and puts the sign in front, so -61500 ms gives "-00:01:01.50".
      long abs = Math.abs(ms);
      long sec = abs / 1000L;
      long h = sec / 3600L;
      long m = sec % 3600L / 60L;
      long s = sec % 60L;
      int cs = (int)((long)Math.floor((double)(abs % 1000L) / 10.0 + 0.5));
      if (cs >= 100) {
         cs = 99;
      }

      String sign = ms < 0L ? "-" : "";
      return String.format(Locale.getDefault(), "%s%02d:%02d:%02d.%02d", sign, h, m, s, cs);
   }

   /** The gap to the leader, shown like formatLrcTime: 12345 ms gives "+12.35". */
   public static String formatGap(long ms) {
      return formatLrcTime(ms);
   }

   /** A total time as "HH:MM:SS.cc", hundredths cut off: 3723456 ms gives "01:02:03.45". */
   public static String formatDuration(long ms) {
      long sec = ms / 1000L;
      return String.format(Locale.getDefault(), "%02d:%02d:%02d.%02d", sec / 3600L, sec % 3600L / 60L, sec % 60L, ms % 1000L / 10L);
   }

   /** An interval in seconds in words, as formatDurationRu: 90 gives "1 мин 30 сек". */
   public static String formatInterval(int seconds) {
      return formatDurationRu(seconds);
   }
}

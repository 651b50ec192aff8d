package unnamed;

public abstract class AndroidVersion {
   public static final Integer SDK_INT;

   static {
      Integer fallback = null;
      Integer sdkInt;
      try {
         // Read reflectively; stays null when the field is missing or not an Integer
         Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object)null);
         if (value instanceof Integer) {
            sdkInt = (Integer)value;
         } else {
            sdkInt = null;
         }
      } catch (Throwable e) {
         sdkInt = null;
      }

      // Non-positive values also give null, so null means the value was unavailable.
      SDK_INT = sdkInt != null && sdkInt.intValue() > 0 ? sdkInt : fallback;
   }
}

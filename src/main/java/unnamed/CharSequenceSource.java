/*
 * Presents a wrapped CharSequence, the origin, as bytes, text, a byte stream or a reader. Bytes
 * are encoded with the platform default charset. readText and openReader ignore the charset
 * argument and hand back the characters unchanged.
 */
package unnamed;

import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.OpenOption;

public final class CharSequenceSource extends LocationBase {

   @Override
   public byte[] readBytes() {
      return ((CharSequence)this.origin).toString().getBytes(Charset.defaultCharset());
   }

   @Override
   public CharSequence readText(Charset charset) {
      return (CharSequence)this.origin;
   }

   @Override
   public InputStream openInputStream(OpenOption... options) {
      CharsetEncodingSource source = new CharsetEncodingSource();
      Charset charset = source.getCharset();
      int defaultIndex = CharsetRegistry.defaultIndex;
      if (charset == null) {
         charset = Charset.defaultCharset();
      }

      CharsetEncoder encoder = charset.newEncoder();
      CodingErrorAction action = CodingErrorAction.REPLACE;
      encoder = encoder.onMalformedInput(action).onUnmappableCharacter(action);
      source.encoder = encoder;
      Charset.defaultCharset();
      source = (CharsetEncodingSource)source.setCharSequence((CharSequence)this.origin);
      return source.get();
   }

   @Override
   public Reader openReader(Charset charset) {
      return (Reader)(new CharSequenceTextReader((CharSequence)this.origin));
   }

   public CharSequenceSource(Object origin) {
      super(origin);
   }
}

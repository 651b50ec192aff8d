/*
 * Value describing a loaded security database. It holds version strings for the database and its
 * rules, signatures and recommendations, creation and update stamps, an author and a schema
 * number. It also holds rule and signature lists and English and Russian recommendation maps.
 * equals, hashCode and toString cover all twelve fields in declaration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SecurityDatabase {
   public final String databaseVersion;
   public final String rulesVersion;
   public final String signaturesVersion;
   public final String recommendationsVersion;
   public final String createdAt;
   public final String lastUpdated;
   public final String author;
   public final int schemaVersion;
   /**
    * ArrayList equality compares elements in order, so the order of rules and signatures affects
    * equals and hashCode.
    */
   public final ArrayList rules;
   public final ArrayList signatures;
   /**
    * LinkedHashMap uses Map equality, so insertion order does not change equals or hashCode but
    * does set the order toString prints entries in.
    */
   public final LinkedHashMap recommendationsEn;
   public final LinkedHashMap recommendationsRu;

   /**
    * The given lists and maps are stored as they are, so changes made through other references to
    * them show up in this value and in its equality.
    */
   public SecurityDatabase(String databaseVersion, String rulesVersion, String signaturesVersion, String recommendationsVersion, String createdAt, String lastUpdated, String author, int schemaVersion, ArrayList rules, ArrayList signatures, LinkedHashMap recommendationsEn, LinkedHashMap recommendationsRu) {
      super();
      this.databaseVersion = databaseVersion;
      this.rulesVersion = rulesVersion;
      this.signaturesVersion = signaturesVersion;
      this.recommendationsVersion = recommendationsVersion;
      this.createdAt = createdAt;
      this.lastUpdated = lastUpdated;
      this.author = author;
      this.schemaVersion = schemaVersion;
      this.rules = rules;
      this.signatures = signatures;
      this.recommendationsEn = recommendationsEn;
      this.recommendationsRu = recommendationsRu;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity check first, so an object always equals itself without any field comparisons.
      if (this == other) {
         return true;
      } else if (!(other instanceof SecurityDatabase)) {
         return false;
      } else {
         SecurityDatabase that = (SecurityDatabase)other;
         // Every reference field is compared with its own equals and no null check, so all eleven
         // must be non-null; the chain returns false at the first mismatch.
         if (!this.databaseVersion.equals(that.databaseVersion)) {
            return false;
         } else if (!this.rulesVersion.equals(that.rulesVersion)) {
            return false;
         } else if (!this.signaturesVersion.equals(that.signaturesVersion)) {
            return false;
         } else if (!this.recommendationsVersion.equals(that.recommendationsVersion)) {
            return false;
         } else if (!this.createdAt.equals(that.createdAt)) {
            return false;
         } else if (!this.lastUpdated.equals(that.lastUpdated)) {
            return false;
         } else if (!this.author.equals(that.author)) {
            return false;
         } else if (this.schemaVersion != that.schemaVersion) {
            return false;
         } else if (!this.rules.equals(that.rules)) {
            return false;
         } else if (!this.signatures.equals(that.signatures)) {
            return false;
         } else if (!this.recommendationsEn.equals(that.recommendationsEn)) {
            return false;
         } else {
            return this.recommendationsRu.equals(that.recommendationsRu);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Hash is built with the usual 31-multiplier fold in the same field order as equals, so
      // equal databases hash alike; int overflow wraps silently.
      int result = this.databaseVersion.hashCode();
      result = result * 31 + this.rulesVersion.hashCode();
      result = result * 31 + this.signaturesVersion.hashCode();
      result = result * 31 + this.recommendationsVersion.hashCode();
      result = result * 31 + this.createdAt.hashCode();
      result = result * 31 + this.lastUpdated.hashCode();
      result = result * 31 + this.author.hashCode();
      // Integer.hashCode returns the int itself, so schema 3 adds 3 at this step.
      result = result * 31 + Integer.hashCode(this.schemaVersion);
      result = result * 31 + this.rules.hashCode();
      result = result * 31 + this.signatures.hashCode();
      result = result * 31 + this.recommendationsEn.hashCode();
      return result * 31 + this.recommendationsRu.hashCode();
   }

   @Override
   public final String toString() {
      // The text is built in several appends but keeps declaration order, ending with the two
      // recommendation maps and a closing parenthesis.
      StringBuilder sb = new StringBuilder();
      sb.append("SecurityDatabase(databaseVersion=" + this.databaseVersion);
      sb.append(", rulesVersion=" + this.rulesVersion + ", signaturesVersion=" + this.signaturesVersion);
      sb.append(", recommendationsVersion=" + this.recommendationsVersion + ", createdAt=" + this.createdAt + ", lastUpdated=" + this.lastUpdated + ", author=" + this.author);
      sb.append(", schemaVersion=" + this.schemaVersion + ", rules=" + this.rules + ", signatures=" + this.signatures);
      sb.append(", recommendationsEn=" + this.recommendationsEn + ", recommendationsRu=" + this.recommendationsRu + ")");
      return sb.toString();
   }
}

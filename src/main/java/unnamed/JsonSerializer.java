/*
 * Turns values into JSON text fragments with ArchiveReport's quote and appendField helpers. The id
 * chosen at construction decides which type transform casts its input to, and input of another
 * type fails with ClassCastException.
 */
package unnamed;

import java.util.Map;

/**
 * id 0 quotes a string. id 1 renders a PhxSafetyRisk as a JSON object. Any other id renders a
 * Map.Entry of strings as a "key":"value" member, ready to be joined into an object.
 */
public final class JsonSerializer implements Transformer2 {
    public final int id;
    public final ArchiveReport encoder;

    public JsonSerializer(ArchiveReport encoder, int id) {
        this.id = id;
        this.encoder = encoder;
    }

    @Override
    public final Object transform(Object obj) {
        switch (this.id) {
            case 0: {
                String value = (String) obj;
                return ArchiveReport.quote(value);
            }
            case 1: {
                PhxSafetyRisk risk = (PhxSafetyRisk) obj;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append('{');
                // Fields follow a fixed order: kind, severity by enum name, blocked as bare true
                // or false, message, then the three optional fields.
                ArchiveReport.appendField(stringBuilder, "kind", risk.kind);
                stringBuilder.append(',');
                ArchiveReport.appendField(stringBuilder, "severity", risk.severity.name());
                stringBuilder.append(',');
                stringBuilder.append("\"blocked\":");
                stringBuilder.append(risk.blocked);
                stringBuilder.append(',');
                ArchiveReport.appendField(stringBuilder, "message", risk.message);
                stringBuilder.append(',').append("\"entryName\":");
                String entryName = risk.entryName;
                // entryName, normalizedPath and ruleId become the JSON literal null when absent,
                // not a quoted string; e.g. a risk with no ruleId ends in "ruleId":null}.
                stringBuilder.append(entryName != null ? ArchiveReport.quote(entryName) : "null").append(',')
                        .append("\"normalizedPath\":");
                String normalizedPath = risk.normalizedPath;
                stringBuilder.append(normalizedPath != null ? ArchiveReport.quote(normalizedPath) : "null").append(',')
                        .append("\"ruleId\":");
                String ruleId = risk.ruleId;
                return stringBuilder.append(ruleId != null ? ArchiveReport.quote(ruleId) : "null").append('}').toString();
            }
            default: {
                Map.Entry entry = (Map.Entry) obj;
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // For example, an entry with key "a" and value "b" yields "a":"b", with each side
                // passed through quote; no braces or separators are added.
                return ArchiveReport.quote(key) + ":" + ArchiveReport.quote(value);
            }
        }
    }
}

/*
 * Click handler that fills the password field, and the confirm field when present, with a newly
 * generated password, ticks the save box and shows the password's length and estimated entropy in
 * bits.
 */
package unnamed

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ellalix.securesaz.domain.security.PasswordGenerator
import java.util.Arrays

class GenerateButtonListener(
    val passwordField: EditText,
    val confirmField: EditText?,
    val saveCheck: CheckBox,
    val infoView: TextView,
    val strings: MainActivityStrings
) : View.OnClickListener {
    override fun onClick(v: View) {
        val password = PasswordGenerator().generate()
        val text = password.joinToString(separator = "")
        passwordField.setText(text)
        confirmField?.setText(text)
        saveCheck.isChecked = true
        infoView.text = strings.tr("password.generated.info", password.size, PasswordGenerator.estimatedEntropyBits(password.size).toInt())
        infoView.visibility = View.VISIBLE
        // Overwrites the generated characters with zeros once they have been copied into text.
        Arrays.fill(password, 0, password.size, 0.toChar())
    }
}

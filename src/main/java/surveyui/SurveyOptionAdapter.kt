/*
 * Shows each option of a single-choice question as a radio row and reports a tapped option's value
 * through onSelect; submit replaces the whole list and the selected value, then redraws every row.
 */
package surveyui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.talvedor.felix.R
import com.talvedor.felix.bean.NameValue

/** The options of a single-choice question, one radio row each; a tap hands its value to onSelect. */
class SurveyOptionAdapter(private val onSelect: (String) -> Unit) : RecyclerView.Adapter<SurveyOptionAdapter.Holder>() {

    class Holder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    private var options: List<NameValue> = emptyList()
    private var selected: String? = null

    fun submit(options: List<NameValue>, selected: String?) {
        this.options = options
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = options.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.rv_survey_option, parent, false) as RadioButton)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val option = options[position]
        holder.button.text = option.name
        // Checked only when the value equals the selected one, so a null selection leaves every
        // row unchecked.
        holder.button.isChecked = option.value == selected
        // The listener is set again on each bind, so a reused row reports the option it now shows.
        holder.button.setOnClickListener { onSelect(option.value) }
    }
}

/*
 * Runs a single data-entry screen where the user picks one of three entry kinds (2D, 3D or lucky
 * number), fills in its fields and sends the result to a presenter. The type spinner decides which
 * field group is shown, which fields the validator requires, and which of the three
 * PublishSubjects the submit button feeds. Every text and spinner change calls isValidForSave, so
 * the submit button's enabled state follows the current input. The presenter is taken from the
 * Koin scope and reads the subjects through the three intent methods, then answers through render
 * with an EntryViewState. That state drives the progress, error and success dialogs, and a success
 * dialog closes the screen when its button is pressed.
 */
package com.yk.marketanalysis.app.features.entry

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import com.yk.marketanalysis.R
import com.yk.marketanalysis.app.base.BaseActivity
import com.yk.marketanalysis.data.model.Entry2DRequest
import com.yk.marketanalysis.data.model.Entry3DRequest
import com.yk.marketanalysis.data.model.EntryLuckyNumberRequest
import com.yk.marketanalysis.domain.viewstate.EntryViewState
import com.yk.marketanalysis.utils.DateTimeUtils
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_data_entry.*
import org.koin.android.ext.android.getKoinScope

class EntryActivity : BaseActivity(), EntryView {

    /**
     * Both spinners use TypeAdapter: one is filled from the type string array, the other from the
     * time_2d array. They stay null until setUp runs in onCreate.
     */
    private var typeAdapter: TypeAdapter? = null
    private var timeAdapter: TypeAdapter? = null
    /**
     * The submit handler pushes into one of these three subjects, and the presenter gets them
     * through the intent methods. A PublishSubject passes an item only to observers that are
     * subscribed at the moment of onNext, so an item sent before subscription is not kept.
     */
    private val post2DEntryRelay = PublishSubject.create<Entry2DRequest>()
    private val post3DEntryRelay = PublishSubject.create<Entry3DRequest>()
    private val postLuckyNumberEntryRelay = PublishSubject.create<EntryLuckyNumberRequest>()
    /**
     * The lazy delegate resolves the presenter on first use and then returns the same instance on
     * every call, including repeated createPresenter calls.
     */
    private val mPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get<EntryPresenter>()
    }

    /**
     * Each date field has its own Calendar, which starts at the current date and time. Its picker
     * opens on the last date chosen for that field, so picking a 2D date does not move the 3D or
     * lucky-number picker.
     */
    private val my2DCalendar = Calendar.getInstance()
    private val my3DCalendar = Calendar.getInstance()
    private val myLuckyNumberCalendar = Calendar.getInstance()

    /**
     * Holds the type spinner position, where 0 is 2D, 1 is 3D and 2 is lucky number; it picks the
     * visible group, the validation rule and the subject used on submit. It starts at 2, so until
     * the spinner reports a selection the lucky-number rules apply.
     */
    private var selectedType = 2
    /**
     * Holds the time spinner position. For a 2D entry, position 2 counts as no time chosen and
     * keeps submit disabled, and convertServerTime sends position 0 as AM and every other position
     * as PM.
     */
    private var selectedTime = 2

    override fun createPresenter(): EntryPresenter {
        return mPresenter
    }

    override fun post2DEntryIntent(): PublishSubject<Entry2DRequest> {
        return post2DEntryRelay
    }

    override fun post3DEntryIntent(): PublishSubject<Entry3DRequest> {
        return post3DEntryRelay
    }

    override fun postLuckyNumberEntryIntent(): PublishSubject<EntryLuckyNumberRequest> {
        return postLuckyNumberEntryRelay
    }

    fun setSelectedType(selectedType:Int) {
        this.selectedType = selectedType
    }
    fun setSelectedTime(selectedTime:Int) {
        this.selectedTime = selectedTime
    }

    /**
     * The layout has to be set before setUp and actions, because both reach the views through
     * synthetic properties bound to activity_data_entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_entry)
        setUp()
        actions()
    }

    /**
     * Each state dismisses the progress dialog except Progress, which shows it.
     */
    override fun render(viewState: EntryViewState) {
        when (viewState) {
            is EntryViewState.Progress -> renderProgress()
            is EntryViewState.NetworkError -> renderNetworkError()
            is EntryViewState.Error -> renderError(viewState)
            is EntryViewState.Post3DEntrySuccess -> renderEntry3DSuccess()
            is EntryViewState.Post2DEntrySuccess -> renderEntry2DSuccess()
            is EntryViewState.PostLuckyNUmberEntrySuccess -> renderLuckyNumberSuccess()
        }
    }

    /**
     * The adapters are attached here, before actions installs the selection listeners.
     */
    private fun setUp() {
        typeAdapter = TypeAdapter(this, R.layout.item_spinner, resources.getStringArray(R.array.type))
        spType.adapter = typeAdapter
        // The initial selection is the adapter count, or 0 when the adapter is null. What that
        // position shows depends on TypeAdapter's count.
        spType.setSelection(typeAdapter?.count ?: 0)
        timeAdapter = TypeAdapter(this, R.layout.item_spinner, resources.getStringArray(R.array.time_2d))
        spTime.adapter = timeAdapter
        spTime.setSelection(timeAdapter?.count ?: 0)
    }

    private fun actions() {
        ivBack.setOnClickListener { finish() }

        spType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                setSelectedType(position)
                // Only the chosen group stays visible, and the submit button is shown for all
                // three types. Any other position changes no visibility, although selectedType
                // still takes its value.
                when(position) {
                    0 -> {
                        vgItem2D.visibility = View.VISIBLE
                        vgItem3D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                    }
                    1 -> {
                        vgItem3D.visibility = View.VISIBLE
                        vgItem2D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.GONE
                        btnSubmit.visibility = View.VISIBLE
                    }
                    2 -> {
                        vgItem3D.visibility = View.GONE
                        vgItem2D.visibility = View.GONE
                        vgItemLuckyNumbers.visibility = View.VISIBLE
                        btnSubmit.visibility = View.VISIBLE
                    }
                }
                // A type change alters which fields are required, so the button state is
                // recomputed right away instead of waiting for the next keystroke.
                isValidForSave()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        spTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // For a 2D entry, moving the time spinner to 0 or 1 can enable submit and moving
                // it to 2 disables it.
                setSelectedTime(position)
                isValidForSave()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Tapping a date field opens a picker seeded from that field's own Calendar. YEAR, MONTH
        // and DAY_OF_MONTH pass straight through, so MONTH stays zero-based as DatePickerDialog
        // expects.
        til2DDate.setOnClickListener {
            DatePickerDialog(this,
                    listener2DatePickerDialog,
                    my2DCalendar.get(Calendar.YEAR),
                    my2DCalendar.get(Calendar.MONTH),
                    my2DCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        til3DDate.setOnClickListener {
            DatePickerDialog(this,
                    listener3DatePickerDialog,
                    my3DCalendar.get(Calendar.YEAR),
                    my3DCalendar.get(Calendar.MONTH),
                    my3DCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        tilLuckyNumberDate.setOnClickListener {
            DatePickerDialog(this,
                    listenerLuckyNumberDatePickerDialog,
                    myLuckyNumberCalendar.get(Calendar.YEAR),
                    myLuckyNumberCalendar.get(Calendar.MONTH),
                    myLuckyNumberCalendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        // The watchers below all do the same thing: any text change re-runs isValidForSave. tilTW
        // has no watcher, so editing it does not recompute the button.
        tilSecretCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        tilSet.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        tilInternet.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        tilModern.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })


        tilValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        // Date fields get watchers too, because the date listeners fill them with setText, and
        // that change has to reach the validator.
        til2DDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        til3DValue.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        til3DDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        tilLuckyNumberDate.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        tilLuckyNumber.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {}

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, after: Int) {
                isValidForSave()
            }
        })

        // What is sent depends on selectedType and not on which group is visible. Each date is
        // reformatted with DateTimeUtils.formatServerDate before it goes out, and the secret code
        // is included for all three types.
        btnSubmit.setOnClickListener {
            when(selectedType) {
                // The 2D request reads tilModern before tilInternet and places the AM/PM string
                // between tilTW and tilSet. A change to the Entry2DRequest constructor must keep
                // this order.
                0 -> post2DEntryRelay.onNext(Entry2DRequest(tilSecretCode.getText(), DateTimeUtils.formatServerDate(til2DDate.getText()), tilModern.getText(),
                tilInternet.getText(), tilTW.getText(), convertServerTime(), tilSet.getText(), tilValue.getText()))

                1 -> post3DEntryRelay.onNext(Entry3DRequest(tilSecretCode.getText(), DateTimeUtils.formatServerDate(til3DDate.getText()), til3DValue.getText()))

                2 -> postLuckyNumberEntryRelay.onNext(EntryLuckyNumberRequest(tilSecretCode.getText(), DateTimeUtils.formatServerDate(tilLuckyNumberDate.getText()), tilLuckyNumber.getText()))
            }
        }
    }

    /**
     * Reads the spinner directly instead of selectedTime. Position 0 gives "AM", and positions 1
     * and 2 both give "PM".
     */
    private fun convertServerTime() : String {
        return if (spTime.selectedItemPosition == 0) "AM" else "PM"
    }

    /**
     * The three date listeners are property initializers, so they exist once the activity is
     * constructed, well before onCreate lets a click open a picker. Each one writes the picked day
     * into its Calendar first and then formats that Calendar into the field.
     */
    private val listener2DatePickerDialog =
            DatePickerDialog.OnDateSetListener {
                _, year, monthOfYear, dayOfMonth ->
                my2DCalendar.set(Calendar.YEAR, year)
                my2DCalendar.set(Calendar.MONTH, monthOfYear)
                my2DCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                // setText fires the field's TextWatcher, so picking a date also revalidates the
                // form.
                til2DDate.setText(DateTimeUtils.formatDateFromPicker(my2DCalendar))
            }

    private val listener3DatePickerDialog =
        DatePickerDialog.OnDateSetListener {
                _, year, monthOfYear, dayOfMonth ->
            my3DCalendar.set(Calendar.YEAR, year)
            my3DCalendar.set(Calendar.MONTH, monthOfYear)
            my3DCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            til3DDate.setText(DateTimeUtils.formatDateFromPicker(my3DCalendar))
        }

    private val listenerLuckyNumberDatePickerDialog =
            DatePickerDialog.OnDateSetListener {
                _, year, monthOfYear, dayOfMonth ->
                myLuckyNumberCalendar.set(Calendar.YEAR, year)
                myLuckyNumberCalendar.set(Calendar.MONTH, monthOfYear)
                myLuckyNumberCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                tilLuckyNumberDate.setText(DateTimeUtils.formatDateFromPicker(myLuckyNumberCalendar))
            }


    /**
     * Sets btnSubmit enabled only when the fields required by the current type are non-empty. For
     * example, with type 0 and a secret code, internet, modern and date filled but the time
     * spinner at 2, the button stays disabled. Set, value and TW are not checked for 2D. If
     * selectedType is outside 0 to 2, the button keeps its previous state.
     */
    private fun isValidForSave() {
        when(selectedType) {
            0 -> {
                btnSubmit.isEnabled = (tilSecretCode.getText().isNotEmpty() &&
                        tilInternet.getText().isNotEmpty() &&
                        tilModern.getText().isNotEmpty() &&
                        til2DDate.getText().isNotEmpty() &&
                        selectedTime != 2)
            }
            1 -> {
                btnSubmit.isEnabled = (tilSecretCode.getText().isNotEmpty() &&
                        til3DValue.getText().isNotEmpty() &&
                        til3DDate.getText().isNotEmpty())
            }
            2 -> {
                btnSubmit.isEnabled = (tilSecretCode.getText().isNotEmpty() &&
                        tilLuckyNumberDate.getText().isNotEmpty() &&
                        tilLuckyNumber.getText().isNotEmpty())
            }
        }

    }

    private fun renderEntry2DSuccess() {
        // The three success handlers share one pattern: hide the progress dialog, then show a
        // dialog that only its OK button can close, and that button finishes the activity.
        progressDialog.dismiss()

        val dialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.success))
                .setMessage(resources.getString(R.string.msg_2d))
                .setPositiveButton(resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.create()
        // Because the dialog cannot be cancelled, back or an outside tap cannot dismiss it, so the
        // screen closes only through OK.
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderEntry3DSuccess() {
        progressDialog.dismiss()

        val dialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.success))
                .setMessage(resources.getString(R.string.msg_3d))
                .setPositiveButton(resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderLuckyNumberSuccess() {
        progressDialog.dismiss()

        val dialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.success))
                .setMessage(resources.getString(R.string.msg_lucky_number))
                .setPositiveButton(resources.getString(R.string.ok)) { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderProgress() {
        // progressDialog comes from BaseActivity; it is shown here and dismissed by every other
        // state handler before that handler shows its own dialog.
        progressDialog.show(this)
    }

    private fun renderNetworkError() {
        progressDialog.dismiss()

        // The retry button only closes this dialog and sends nothing again. The input is kept, so
        // the user can press submit once more.
        val dialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.oops))
                .setMessage(resources.getString(R.string.error_message_network))
                .setPositiveButton(resources.getString(R.string.retry)) { dialog, _ ->
                    dialog.dismiss()
                }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun renderError(e: EntryViewState.Error) {
        progressDialog.dismiss()
        // The message shown is the throwable's localizedMessage, which may be null.
        errorDialog.show(this, e.throwable.localizedMessage)
    }

    companion object {

        /**
         * Starts the screen with no extras, so each launch begins with empty fields and the
         * default selections.
         */
        fun start(context: Context) {
            val intent = Intent(context, EntryActivity::class.java)
            context.startActivity(intent)
        }
    }
}

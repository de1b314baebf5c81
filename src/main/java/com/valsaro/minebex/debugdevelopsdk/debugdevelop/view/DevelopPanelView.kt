/*
 * Builds an on-screen debug overlay: it inflates a layout holding a draggable FloatView and an
 * OperatorView panel, and wires click listeners onto the panel's child views. Tapping the float
 * button toggles the panel. The panel's buttons read debug info from the current top activity and
 * show or copy it, stream analytics events into a log text view, open a development route through
 * HBRouter, or shut the overlay down. The listeners share operatorView, the captured logView and
 * the mLogLists buffer, and each one that uses the top activity casts it to BaseActivity.
 */
package com.valsaro.minebex.debugdevelopsdk.debugdevelop.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.minebex.android.hbrouter.HBRouter
import com.minebex.common.analyse.Analytics as ValsaroAnalyzer
import com.minebex.common.analyse.EventReportListener
import com.valsaro.minebex.AppContext
import com.valsaro.minebex.activity.BaseActivity
import com.valsaro.minebex.debugdevelopsdk.R
import com.valsaro.minebex.debugdevelopsdk.debugdevelop.DevelopPanelManager
import com.valsaro.minebex.utils.PreferenceUtils

class DevelopPanelView : FrameLayout {
    private var operatorView: OperatorView? = null
    /**
     * Holds events between the add and clear steps inside one listener call, so it is normally
     * empty outside the synchronized block.
     */
    var mLogLists : ArrayList<String> = ArrayList()
    constructor(context: Context) : super(context) {
        initViews()
    }

    /**
     * Each lookup below depends on ids from develop_framlayout_view, so inflation must happen
     * first.
     */
    private fun initViews() {
        View.inflate(context, R.layout.develop_framlayout_view, this)
        operatorView = findViewById<OperatorView>(R.id.operator_view)
        // Tapping the panel's own background dismisses it.
        operatorView?.setOnClickListener{
            operatorView?.visibility = View.GONE
        }
        (findViewById<View>(R.id.float_view) as FloatView).setOnClickListener {
            if (operatorView?.visibility == View.VISIBLE) {
                operatorView?.visibility = View.GONE
            } else {
                operatorView?.visibility = View.VISIBLE
            }
        }

        operatorView?.findViewById<View>(R.id.tv_get_activity_info)?.setOnClickListener{
            // Nothing happens when there is no top activity; otherwise that activity must be a
            // BaseActivity for the cast to succeed.
            if (AppContext.getTopActivity() != null){
                (operatorView?.findViewById<View>(R.id.tv_activity_info) as TextView).text = (AppContext.getTopActivity() as BaseActivity).getActivityDebugInfo()
                (operatorView?.findViewById<View>(R.id.tv_activity_info) as TextView).visibility = View.VISIBLE
                (operatorView?.findViewById<View>(R.id.tv_copy_activity_info) as TextView).visibility = View.VISIBLE
            }
        }
        // Resolved once and captured by the log and close listeners below.
        val logView = operatorView?.findViewById<View>(R.id.tv_log) as TextView
        operatorView?.findViewById<View>(R.id.tv_get_log)?.setOnClickListener{
            if (AppContext.getTopActivity() != null){
                val ac = AppContext.getTopActivity() as BaseActivity
                logView.text = ac.getActivityDebugInfo()
                logView.visibility = View.VISIBLE
                //监听上报的事件并追加到日志
                (ValsaroAnalyzer.getTracker() as ValsaroAnalyzer).setListener(object: EventReportListener{
                    override fun onEventReport(eventStr: String) {
                            // Locking on context serializes concurrent event reports around the
                            // shared buffer.
                            synchronized(context)
                            {
                                mLogLists.add(eventStr)
                                var len = mLogLists.size
                                for (ii in 0 until len){
                                    // Example: text "X" plus buffered event "a" becomes
                                    // "Xa\n-------------\n".
                                    logView.text = logView.text.toString() + mLogLists[ii] + "\n-------------\n"
                                    // Scrolls 1000 px down for each appended entry so the newest
                                    // lines stay in view.
                                    operatorView?.findViewById<View>(R.id.tv_log)?.scrollBy(0,1000)
                                }
                                // Clearing prevents the next event from appending this one again.
                                mLogLists.clear()
                            }
                    }
                })
            }
        }

        operatorView?.findViewById<View>(R.id.tv_get_log_close)?.setOnClickListener{
            (operatorView?.findViewById<View>(R.id.tv_log) as TextView).visibility = View.GONE
            // Empties the log so the next open starts from fresh activity info.
            logView.text = ""
        }

        (operatorView?.findViewById<View>(R.id.tv_copy_activity_info) as TextView).setOnClickListener{
            if (AppContext.getTopActivity() != null){
                val cmb = AppContext.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The text from copyActivityInfo becomes the primary clip, labelled "text".
                cmb.setPrimaryClip(ClipData.newPlainText("text", (AppContext.getTopActivity() as BaseActivity).copyActivityInfo()));
                Toast.makeText(context,"copy成功，请自己生成二维码",Toast.LENGTH_LONG).show()
            }
        }


        (operatorView?.findViewById<View>(R.id.tv_close) as View).setOnClickListener{
            operatorView?.visibility = View.GONE
        }

        operatorView?.findViewById<View>(R.id.tv_to_development_activity)?.setOnClickListener{
            if (AppContext.getTopActivity() != null){
                // The panel is hidden before the route opens, with the top activity as the launch
                // context.
                operatorView?.visibility = View.GONE
                HBRouter.open(AppContext.getTopActivity(), "minebex://bb/user/development?psd='PASSWORD_PLACEHOLDER'")
            }
        }
        // The non-null assertion throws if operator_view is absent from the layout.
        operatorView!!.findViewById<View>(R.id.tv_shutdown)?.setOnClickListener{
            DevelopPanelManager.hidePanel(AppContext.getApplication())
            // Saves false under "show_activity_info" after the overlay is removed.
            PreferenceUtils.putBoolean(context,"show_activity_info",false)
        }
    }

    fun hideOperatorView(){
        operatorView?.visibility = View.GONE
    }

}

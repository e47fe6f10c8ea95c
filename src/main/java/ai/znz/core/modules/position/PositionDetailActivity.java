/*
 * Shows one job posting with an apply button, and a list of related postings below it. A JdWrapper
 * passed in the intent is shown at once, if present. loadDetail then fetches the full detail by
 * the "position_id" extra and refreshes the header and the related list, and it runs again on
 * every onRestart so the applied state stays current. The last shown posting is kept in data,
 * which company clicks, applying and onApplied all use.
 */
package ai.znz.core.modules.position;

import ai.znz.core.R;
import ai.znz.core.api.BaseResponseListener;
import ai.znz.core.api.ErrorCodes;
import ai.znz.core.api.ErrorListener;
import ai.znz.core.api.ServerApi;
import ai.znz.core.base.BaseActivity;
import ai.znz.core.bean.JdWrapper;
import ai.znz.core.bean.Position;
import ai.znz.core.bean.PositionDetailBean;
import ai.znz.core.bean.PositionDetailResults;
import ai.znz.core.modules.account.ApplyHelper;
import ai.znz.core.modules.home.widget.JdAdapter;
import ai.znz.core.navigation.Navigator;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.obrodor.lib.collection.ListFactory;
import com.obrodor.lib.net.ApiRequest;

import java.util.ArrayList;

/**
 * 职位详情：职位信息、申请职位、相关职位
 */
public class PositionDetailActivity extends BaseActivity implements ApplyHelper.ApplyCallback,
        View.OnClickListener, AdapterView.OnItemClickListener {

    private String positionId;
    private JdWrapper data;
    private ApplyHelper applyHelper;
    private JdAdapter relatedAdapter;
    private TextView nameView, salaryView, locationView, workYearView, degreeView, interviewRateView,
            companyView, descriptionView, requirementView, applyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail);
        // The detail fields sit in a list header so they scroll with the related postings; because
        // the header is not selectable, taps on it do not reach onItemClick.
        ListView listView = (ListView) findViewById(R.id.position_related_list);
        View header = getLayoutInflater().inflate(R.layout.view_position_detail_header, listView, false);
        listView.addHeaderView(header, null, false);
        nameView = (TextView) header.findViewById(R.id.position_name);
        salaryView = (TextView) header.findViewById(R.id.position_salary);
        locationView = (TextView) header.findViewById(R.id.position_location);
        workYearView = (TextView) header.findViewById(R.id.position_work_year);
        degreeView = (TextView) header.findViewById(R.id.position_degree);
        interviewRateView = (TextView) header.findViewById(R.id.position_interview_rate);
        companyView = (TextView) header.findViewById(R.id.position_company);
        descriptionView = (TextView) header.findViewById(R.id.position_description);
        requirementView = (TextView) header.findViewById(R.id.position_requirement);
        // The apply button sits outside the header and is looked up on the activity layout.
        applyView = (TextView) findViewById(R.id.position_apply);
        companyView.setOnClickListener(this);
        applyView.setOnClickListener(this);
        relatedAdapter = new JdAdapter(this);
        listView.setAdapter(relatedAdapter);
        listView.setOnItemClickListener(this);

        // This activity serves both as host and as the ApplyCallback, whose onApplied marks the
        // posting as applied.
        applyHelper = new ApplyHelper(this, this);
        positionId = getIntent().getStringExtra("position_id");
        JdWrapper position = (JdWrapper) getIntent().getSerializableExtra("position");
        // Filling the header from intent data avoids a blank screen while the request runs;
        // without it the header stays empty until loadDetail answers.
        if (position != null) {
            showPosition(position);
        }
        loadDetail();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 登录、创建或完善简历后回来，重新取申请状态
        loadDetail();
    }

    /**
     * Shows the loading indicator and queues the request with the activity; on success it hides
     * loading and renders the results, and errors go to ErrorListener.
     */
    private void loadDetail() {
        ApiRequest<PositionDetailBean> request = ServerApi.getPositionDetail(positionId,
                new BaseResponseListener<PositionDetailBean>(this) {
                    @Override
                    public void onSuccess(PositionDetailBean bean) {
                        dismissLoading();
                        showDetail(bean.results);
                    }
                }, new ErrorListener(this));
        showLoading();
        addRequest(request);
    }

    private void showDetail(PositionDetailResults results) {
        // Each part of the response is applied only when it is present and its err_no is CODE_OK,
        // so a failed recommendation still lets the detail update, and the other way round.
        if (results == null) {
            return;
        }
        if (results.view != null && results.view.err_no == ErrorCodes.CODE_OK && results.view.results != null) {
            showPosition(JdWrapper.parser(results.view.results));
            // Apply is made visible here, once server detail has arrived.
            applyView.setVisibility(View.VISIBLE);
        }
        if (results.recommend != null && results.recommend.err_no == ErrorCodes.CODE_OK && results.recommend.results != null
                && results.recommend.results.list != null) {
            // Each recommended Position is converted to a JdWrapper before it goes to the adapter.
            ArrayList<JdWrapper> related = ListFactory.newArrayList();
            for (Position position : results.recommend.results.list) {
                related.add(JdWrapper.parser(position));
            }
            relatedAdapter.setItems(related);
        }
    }

    private void showPosition(JdWrapper position) {
        // data is assigned only here, so it holds the posting most recently shown.
        data = position;
        nameView.setText(position.name);
        salaryView.setText(position.salary);
        locationView.setText(position.location);
        workYearView.setText(position.workYear);
        degreeView.setText(position.degree);
        // The text is set even when the row is hidden.
        interviewRateView.setVisibility(position.hasInterviewRate ? View.VISIBLE : View.GONE);
        interviewRateView.setText(getString(R.string.position_interview_rate, position.interviewProbability));
        companyView.setText(position.company.name);
        descriptionView.setText(position.description);
        requirementView.setText(position.requirement);
        showApplied(position.hasApplied);
    }

    private void showApplied(boolean applied) {
        // Once applied, the button is disabled and relabelled, so it cannot be tapped again.
        applyView.setEnabled(!applied);
        applyView.setText(applied ? R.string.position_applied : R.string.position_apply);
    }

    @Override
    public void onApplied() {
        // Marks the held posting as applied as well as the button; the next loadDetail replaces it
        // with the server state.
        data.hasApplied = true;
        showApplied(true);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Clicks before any posting is known are ignored. Only companyView and applyView have this
        // listener, so any view other than the company name means apply.
        if (data != null) {
            if (view == companyView) {
                Navigator.openCompanyDetail(this, data.companyId, data.tobUserId);
            } else {
                applyHelper.apply(data);
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        // parent.getAdapter() is the list's own adapter, which counts the header as position 0, so
        // the tapped position maps to the matching related posting.
        JdWrapper wrapper = (JdWrapper) parent.getAdapter().getItem(position);
        if (null != wrapper) {
            Navigator.openPositionDetail(this, wrapper);
        }
        NBSEventTraceEngine.onItemClickExit();
    }
}

/*
 * Builds one list row for an app offer: an icon, a name, a points label, a two-line description,
 * and a right-hand slot that holds the install button, a progress spinner or a status text.
 * setApkVO fills the texts from an AppInfo and turns its status into a display code. updateState
 * then switches which of the button, spinner and status text are visible in that slot. A
 * DownloadHandler is built with this row and exposed through handler.
 */
package net.cyneza.credit.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.HashMap;

import net.cyneza.credit.api.ClientConfig;
import net.cyneza.credit.api.model.AppInfo;

public class AppItemView extends RelativeLayout {

	public static HashMap items=new HashMap();

	public ImageView iconView;

	public TextView nameView;

	public TextView descView;
	
	public TextView pointsView;

	ProgressBar progressBar;
	
	TextView statusView;
	
	public Button installButton;

	AppInfo apkVO;
	
	/**
	 * Created during construction with a reference to this row.
	 */
	public Handler handler=new DownloadHandler(this);

	public AppItemView(Context context) {
		super(context);
		setEnabled(true);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutParams params;
		
		// A full-width line 1 pixel high at the top.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.addRule(ALIGN_PARENT_TOP);
		params.setMargins(0, 0, 0, 5);
		View divider=new View(context);
		divider.setBackgroundColor(Color.BLACK);
		divider.setLayoutParams(params);
		addView(divider);
		
		// Sizes and margins here are raw pixels, so the 60x60 icon looks smaller on denser
		// screens.
		params = new LayoutParams(60, 60);
		params.addRule(ALIGN_PARENT_LEFT);
		params.addRule(CENTER_VERTICAL);
		params.setMargins(0, 5, 0, 0);
		iconView = new ImageView(context);
		// The ids are what the RIGHT_OF, LEFT_OF and BELOW rules below refer to, so each view must
		// have its id before a sibling's rule uses it.
		iconView.setId(0x101);
		iconView.setScaleType(ScaleType.FIT_CENTER);
		iconView.setLayoutParams(params);
		addView(iconView);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.addRule(CENTER_VERTICAL);
		params.setMargins(0, 5, 10, 0);
		installButton = new Button(context);
		installButton.setId(0x105);
		installButton.setLayoutParams(params);
		installButton.setText("安装");
		// Keeps the button from taking focus away from the row itself.
		installButton.setFocusable(false);
		addView(installButton);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(RIGHT_OF,iconView.getId());
		params.setMargins(5, 10, 0, 0);
		nameView = new TextView(context);
		nameView.setId(0x102);
		nameView.setLayoutParams(params);
		nameView.setTextSize(15);
		nameView.setTextColor(Color.BLACK);
		nameView.setSingleLine();
		nameView.setEllipsize(TextUtils.TruncateAt.END);
		// The texts set here are sample content that setApkVO overwrites.
		nameView.setText("测试软件名字");
		addView(nameView);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_TOP);
		params.addRule(RIGHT_OF,nameView.getId());
		// The points label sits between the name and the install button. It is cut at the start
		// when space runs out, so its end stays readable.
		params.addRule(LEFT_OF,installButton.getId());
		params.setMargins(10, 10, 0, 0);
		pointsView = new TextView(context);
		pointsView.setId(0x106);
		pointsView.setLayoutParams(params);
		pointsView.setTextSize(15);
		pointsView.setTextColor(0xFFff6600);
		pointsView.setSingleLine();
		pointsView.setEllipsize(TextUtils.TruncateAt.START);
		pointsView.setText("60积分");
		addView(pointsView);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 3, 0);
		params.addRule(BELOW,nameView.getId());
		params.addRule(RIGHT_OF,iconView.getId());
		params.addRule(LEFT_OF,installButton.getId());
		// This call replaces the margins set a few lines above, so the description ends up with a
		// left margin of 5 and no right margin.
		params.setMargins(5, 0, 0, 0);
		descView = new TextView(context);
		descView.setPadding(0, 0, 0, 5);
		descView.setId(0x103);
		descView.setLayoutParams(params);
		descView.setTextSize(12);
		descView.setTextColor(Color.DKGRAY);
		descView.setMaxLines(2);
		descView.setEllipsize(TextUtils.TruncateAt.END);
		descView.setText("软件的简介：测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,测试软件的简介,");
		addView(descView);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The spinner and the status text share the button's right-aligned, vertically centred
		// slot. updateState decides which of them shows.
		params.addRule(CENTER_VERTICAL);
		params.addRule(ALIGN_PARENT_RIGHT);
		progressBar = new ProgressBar(context);
		progressBar.setId(0x104);
		progressBar.setLayoutParams(params);
		progressBar.setVisibility(View.INVISIBLE);
		addView(progressBar);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(CENTER_VERTICAL);
		params.addRule(ALIGN_PARENT_RIGHT);
		params.setMargins(0, 5, 10, 0);
		statusView = new TextView(context);
		statusView.setTextColor(Color.BLACK);
		statusView.setId(0x106);
		statusView.setLayoutParams(params);
		statusView.setVisibility(View.INVISIBLE);
		addView(statusView);
	}

	public void setApkVO(AppInfo vo) {
		this.apkVO = vo;
		
		// The AppInfo is also stored as the view's tag, so code holding only the View can get its
		// data back.
		setTag(apkVO);
		nameView.setText(vo.name);
		descView.setText(vo.descr);
		
		if(ClientConfig.visibleInAppList){
			//安装获得10积分
			pointsView.setText("安装获得"+vo.points+ClientConfig.creditTitle);
		}else{
			// When the list hides points, the label is emptied rather than hidden, which still
			// clears the sample text.
			pointsView.setText("");
		}
		
		// Status 0 maps to 1028 (install button), 4 to 1026 (downloading), and 1 or 2 to 1281
		// (installed). Status -1 or any other value changes nothing, so a reused row keeps
		// whatever state it last showed.
		switch (vo.status) {
		case -1:
			break;
		case 0:
			updateState(1028) ;
			break;
		case 4:
			updateState(1026);
			break;
		case 1:
		case 2:
			updateState(1281) ;
			break;
		}
	}
	
	public void updateState(int newState) {
		// Codes not listed leave the row unchanged.
		switch (newState) {
		// downloading
		case 1026:
			// While downloading, the status text and the spinner are both visible in the same
			// right-hand slot.
			statusView.setVisibility(View.VISIBLE);
			installButton.setVisibility(View.INVISIBLE);
			statusView.setText("正在下载");
			progressBar.setVisibility(View.VISIBLE);
			break;
		// show the install button
		case 1028:
		case 1030:
		case 1027:
			statusView.setVisibility(View.INVISIBLE);
			installButton.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		// installed
		case 1281:
			// Requires setApkVO to have run first. Writing status 2 back means a later setApkVO
			// with the same object shows it as installed again.
			apkVO.status=2;
			statusView.setVisibility(View.VISIBLE);
			statusView.setText("已安装");
			installButton.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			break;
		}
	}

}

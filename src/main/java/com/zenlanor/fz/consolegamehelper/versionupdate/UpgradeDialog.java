package com.zenlanor.fz.consolegamehelper.versionupdate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.main.BaseActivity;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.TextUtil;

public class UpgradeDialog extends BaseActivity {

    /**
     * app and upgradeModel are package-private so that StopDownloadListener can read them.
     */
    CyouApplication app;

    GameModel upgradeModel;

    /** 进度展示 名字 */
    private TextView nameView = null;

    /** 进度条 */
    private ProgressBar progressBar = null;

    /** 进度条-进度展示文字 */
    private TextView progressText = null;

    /** 速度展示 */
    private TextView speedText = null;

    /** 停止下载按钮 */
    private Button stopButton = null;

    /**
     * Handler接受下载状态消息
     */
    @Override
    protected final void handleMessage(Message msg) {
        // Only messages about this upgrade's own task reach the switch: 1008/1009 carry a package
        // name, 0/1101-1103 nothing, and the games' downloads send theirs here too.
        if (!(msg.obj instanceof DownloadInfo) || ((DownloadInfo) msg.obj).getId()
                != (upgradeModel.getPackageName() + upgradeModel.getVersionCode()).hashCode()) {
            return;
        }
        switch (msg.what) {
        case 1001:
        case 1003:
        case 1004:
        case 1005:
        case 1006:
        case 1007:
        case 1008:
        case 1009:
        case 1010:
        case 1011:
        case 1012:
        case 1101:
        case 1102:
        case 1103:
            DownloadInfo downloadInfo = (DownloadInfo) msg.obj;
            progressText.setText(TextUtil.formatSize(downloadInfo.getDownloadSize())
                    + "/" + TextUtil.formatSize(downloadInfo.getFileSize()));
            // This is an integer percent, e.g. 512*100/2048 = 25. The size is 0 until the first
            // progress message (1001 carries the new task).
            if (downloadInfo.getFileSize() > 0) {
                progressBar.setProgress((int) (downloadInfo.getDownloadSize() * 100L / downloadInfo
                        .getFileSize()));
            }
            progressBar.invalidate();
            break;
        case 1002:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.upgrade_dialog);
        app = (CyouApplication) getApplicationContext();
        //获得model
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The launching intent must carry a GameModel under this key. Without extras, bundle is
        // null and this line throws.
        upgradeModel = (GameModel) bundle.get("upgrade_myself_model");

        //下载初始化
        nameView = (TextView) findViewById(R.id.download_name);
        nameView.setText(upgradeModel.getGameName());

        progressBar = (ProgressBar) findViewById(R.id.download_progress_bar);
        progressBar.setProgress(0);

        progressText = (TextView) findViewById(R.id.download_progress_text);
        progressText.setText("0 / 0");

        stopButton = (Button) findViewById(R.id.stop_download);
        // The listener reads upgradeModel and app on click, so both must be assigned before this
        // point.
        stopButton.setOnClickListener(new StopDownloadListener(this));

        // The download is started last, after the views exist, because handleMessage writes
        // straight into progressText and progressBar.
        app.createDownload(upgradeModel, true);
    }

}

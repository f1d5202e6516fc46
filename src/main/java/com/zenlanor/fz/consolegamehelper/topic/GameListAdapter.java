/*
 * Turns a list of TopicGameBean items into rows for the topic detail list, and handles clicks on
 * each row's download button. getView reuses rows through a GameViewHolder kept as the view tag
 * and fills in text and images. It then tags the button with either the live DownloadInfo for that
 * package and version, or a new DownloadProgressHolder whose status comes from the application's
 * package cache. onClick reads that tag back to decide whether to start, stop, resume, install or
 * launch, reaching download and package state through the CyouApplication behind the activity.
 */
package com.zenlanor.fz.consolegamehelper.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.fz.consolegamehelper.R;
import com.zenlanor.fz.consolegamehelper.api.download.DownloadInfo;
import com.zenlanor.fz.consolegamehelper.api.storage.GameModel;
import com.zenlanor.fz.consolegamehelper.topic.model.TopicGameBean;
import com.zenlanor.fz.consolegamehelper.util.CyouApplication;
import com.zenlanor.fz.consolegamehelper.util.ToolUtil;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadProgressHolder;
import com.zenlanor.fz.consolegamehelper.util.ui.DownloadStateButton;
import com.zenlanor.fz.consolegamehelper.util.ui.WebImageView;

import java.io.File;
import java.util.List;

final class GameListAdapter extends BaseAdapter implements View.OnClickListener {

    final TopicDetailActivity activity;

    private LayoutInflater inflater;

    private Context context;

    /**
     * Holds TopicGameBean items; getCount, getItem and getView index it directly, so positions
     * here do not count the list header.
     */
    private List games;

    public GameListAdapter(TopicDetailActivity activity, Context context, List games) {
        this.activity = activity;
        this.context = context;
        this.games = games;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public final int getCount() {
        return games.size();
    }

    @Override
    public final Object getItem(int position) {
        return games.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View v, ViewGroup container) {
        GameViewHolder holder;
        // A null view means there is no recycled row, so a new row is inflated and its child views
        // are looked up once and stored as the tag; recycled rows take the holder back from their
        // tag.
        if (v == null) {
            v = inflater.inflate(R.layout.topic_detail_game_list_item, null);
            holder = new GameViewHolder(this);
            holder.downloadButton = (DownloadStateButton) v
                    .findViewById(R.id.topic_detail_game_download_btn);
            holder.gameIcon = (WebImageView) v
                    .findViewById(R.id.topic_detail_game_icon);
            holder.introView = (TextView) v
                    .findViewById(R.id.topic_detail_game_intro);
            holder.nameView = (TextView) v
                    .findViewById(R.id.topic_detail_game_name);
            holder.strategyIcon = (ImageView) v
                    .findViewById(R.id.topic_detail_game_has_strategy);
            v.setTag(holder);
        } else {
            holder = (GameViewHolder) v.getTag();
        }

        TopicGameBean game = (TopicGameBean) games.get(position);
        holder.gameIcon.displayImage(game.getGameIcon(), false);
        holder.introView.setText(game.getRecoReason());
        holder.nameView.setText(game.getGameName());
        holder.downloadButton.setText(context.getString(R.string.game_point,
                game.getPoint()));
        // GONE rather than INVISIBLE, so the strategy badge takes no space in rows whose game has
        // no strategy.
        holder.strategyIcon.setVisibility(game.getHasStrategy() ? View.VISIBLE
                : View.GONE);

        // One adapter instance listens on every row's button; onClick tells the rows apart only by
        // the tag set below.
        holder.downloadButton.setOnClickListener(this);
        // Recycled rows still carry the previous game's tag, so it is cleared first; a game
        // without a package name keeps a null tag, and onClick then does nothing for it.
        holder.downloadButton.setTag(null);
        if (game != null && game.getPackageName() != null) {
            CyouApplication app = (CyouApplication) activity.getApplicationContext();
            // Download tasks are keyed by package name plus version code
            final int id = (game.getPackageName() + game.getVersionCode()).hashCode();
            @SuppressWarnings("rawtypes")
            DownloadInfo task = app.getDownloadTasks().findTaskById(
                    Integer.valueOf(id));
            // The package cache is queried by the hashCode of the package name alone, so the
            // updatable and installed lookups ignore the version code.
            GameModel updatableGame = app.getPackageCache().getUpdatableTask(
                    game.getPackageName().hashCode());
            GameModel installedGame = app.getPackageCache().getInstalledTask(
                    game.getPackageName().hashCode());

            // A live task takes precedence. Otherwise a new holder gets its status from the store,
            // which checks updatable before installed.
            if (task != null) {
                holder.downloadButton.setTag(task);
            } else {
                final DownloadProgressHolder progressHolder = new DownloadProgressHolder(
                        game);
                if (updatableGame != null) {
                    // Status is 8 for an updatable game, 5 for an installed one and 0 otherwise;
                    // onClick repeats the same cache lookups instead of reading this value.
                    progressHolder.status = 8;
                } else if (installedGame != null) {
                    progressHolder.status = 5;
                } else {
                    progressHolder.status = 0;
                }

                holder.downloadButton.setTag(progressHolder);
            }
        }
        return v;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onClick(View v) {
        // Only the download button id is handled; clicks from any other view have no effect.
        if (v.getId() == R.id.topic_detail_game_download_btn) {
            // A holder means no task exists yet. An updatable game is passed to createDownload, an
            // installed one is launched by package name, and otherwise the list item itself is
            // downloaded.
            if (v.getTag() instanceof DownloadProgressHolder) {
                DownloadProgressHolder holder = (DownloadProgressHolder) v
                        .getTag();
                GameModel game = (GameModel) holder.target;
                CyouApplication app = (CyouApplication) activity.getApplicationContext();
                // The instanceof test is false when the holder's target is null, so such a holder
                // is ignored; a TopicGameBean passes because it extends GameModel.
                if (game instanceof GameModel) {
                    GameModel updatableGame = app.getPackageCache().getUpdatableTask(
                            game.getPackageName().hashCode());
                    GameModel installedGame = app.getPackageCache().getInstalledTask(
                            game.getPackageName().hashCode());
                    if (updatableGame != null) {
                        // The download is created from the cached updatable model, not from the
                        // list item.
                        app.createDownload(updatableGame, false);
                    } else if (installedGame != null) {
                        ToolUtil.launchApp(app,
                                installedGame.getPackageName());
                    } else {
                        app.createDownload(game, false);
                    }
                }
            } else if (v.getTag() instanceof DownloadInfo) {
                DownloadInfo task = (DownloadInfo) v.getTag();
                CyouApplication app = (CyouApplication) activity.getApplicationContext();
                // States 1, 2 and 9 stop the task, 3 installs the file at its save path, 4 resumes
                // it, 6 shows a toast with the game name, and any other state does nothing.
                switch (task.getState()) {
                    case 1:
                    case 2:
                    case 9:
                        app.stopDownload(task.getId());
                        break;
                    case 3:
                        ToolUtil.installApk(app, new File(task
                                .getSavePath()));
                        break;
                    case 4:
                        app.resumeDownload(task.getId(), false);
                        break;
                    case 6:
                        ToolUtil
                                .showToast(
                                        app,
                                        String
                                                .format(
                                                        activity
                                                                .getResources()
                                                                .getString(
                                                                        R.string.auto_install_doing),
                                                        task.getGameName()));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

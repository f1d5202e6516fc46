/*
 * Shows up to 15 words as randomly coloured and sized TextViews scattered in a frame, with
 * animated entry and exit. setWords picks the words, animates the current children out and calls
 * buildCloud, which gives each word a random column and row slot, splits the words into those
 * above and below the vertical centre, and hands each half to layoutWords. layoutWords pulls words
 * toward the centre without stacking them and adds them with the enter animation. A cloud is built
 * only when needLayout is set and the size is known; onGlobalLayout supplies the size and retries
 * the build when it changes.
 */
package com.zenlanor.fz.consolegamehelper.util.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;

public class HotwordCloudView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Size of the view as seen in the last onGlobalLayout; 0 until then, which blocks buildCloud.
     */
    private int cloudWidth;
    private int cloudHeight;
    private int enterType;
    private int exitType;
    private Vector words;
    private Random random;
    private OnClickListener clickListener;
    /**
     * Set by setWords and cleared by a successful build, so each word set is laid out once even if
     * the size arrives later.
     */
    private boolean needLayout;
    /**
     * Time of the last build; setWords ignores a rebuild until animDuration ms have passed since
     * it.
     */
    private long lastLayoutTime;
    private int maxWords = 15;
    private long animDuration;

    private static final int ANIM_IN_SHRINK = 1;
    private static final int ANIM_OUT_SHRINK = 2;
    private static final int ANIM_IN_SCALE = 3;
    private static final int ANIM_OUT_SCALE = 4;

    /**
     * These animations are static and reassigned by each instance's init, so all instances share
     * the most recently created ones.
     */
    private static AlphaAnimation fadeIn;
    private static AlphaAnimation fadeOut;
    private static ScaleAnimation shrinkToNormal;
    private static ScaleAnimation enlargeFromNormal;
    private static ScaleAnimation scaleIn;
    private static ScaleAnimation scaleOut;
    private static Interpolator interpolator;

    private static final int[] textColors = {-25134, -7967893, -10565720, -13388315, -1484137, -7385290, -13261389, -12100652, -11261141, -2661019,
            -34559, -5199839, -6563229, -9153752, -8808421, -3265374, -1672331, -6474696, -615508, -7124413, -10767397};

    public HotwordCloudView(Context context) {
        super(context);
        init();
    }

    public HotwordCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HotwordCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds the fade, scale and slide set for one word. tag holds left x, top y and text width.
     * For ANIM_IN_SHRINK the start offset is twice the distance from the word's centre to the
     * cloud centre, since << binds looser than + and -: left 100, width 60, centreX 200 gives (100
     * + 30 - 200) * 2 = -140, so the word slides in from further out. The scale types instead move
     * the word from or to the cloud centre.
     */
    private AnimationSet createAnimation(final int[] tag, int centerX, int centerY, final int type) {
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(interpolator);

        if (type == ANIM_IN_SHRINK) {
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(shrinkToNormal);
            TranslateAnimation translate = new TranslateAnimation(
                    tag[0] + (tag[2] >> 1) - centerX << 1, 0, 
                    tag[1] - centerY << 1, 0);
            animationSet.addAnimation(translate);
        } else if (type == ANIM_OUT_SHRINK) {
            animationSet.addAnimation(fadeOut);
            animationSet.addAnimation(enlargeFromNormal);
            TranslateAnimation translate = new TranslateAnimation(
                    0, tag[0] + (tag[2] >> 1) - centerX << 1, 
                    0, tag[1] - centerY << 1);
            animationSet.addAnimation(translate);
        } else if (type == ANIM_OUT_SCALE) {
            animationSet.addAnimation(fadeOut);
            animationSet.addAnimation(scaleOut);
            TranslateAnimation translate = new TranslateAnimation(
                    0, -tag[0] + centerX, 
                    0, -tag[1] + centerY);
            animationSet.addAnimation(translate);
        } else if (type == ANIM_IN_SCALE) {
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(scaleIn);
            TranslateAnimation translate = new TranslateAnimation(
                    -tag[0] + centerX, 0, 
                    -tag[1] + centerY, 0);
            animationSet.addAnimation(translate);
        }
        animationSet.setDuration(animDuration);
        return animationSet;
    }

    /**
     * Sets the animation length, the word store sized for maxWords and the layout callback, and
     * creates the shared animations.
     */
    private void init() {
        lastLayoutTime = 0;
        animDuration = 750;
        random = new Random();
        words = new Vector(maxWords);
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        interpolator = AnimationUtils.loadInterpolator(getContext(), android.R.anim.decelerate_interpolator);
        fadeIn = new AlphaAnimation(0, 1);
        fadeOut = new AlphaAnimation(1, 0);
        shrinkToNormal = new ScaleAnimation(2, 1, 2, 1);
        enlargeFromNormal = new ScaleAnimation(1, 2, 1, 2);
        scaleIn = new ScaleAnimation(0, 1, 0, 1);
        scaleOut = new ScaleAnimation(1, 0, 1, 0);
    }

    /**
     * Exchange sort of the first num TextViews in ascending tag[3], the vertical distance from the
     * centre; elements from num onward are not touched.
     */
    private static void sortByDistance(LinkedList list, int num) {
        int i, j;
        for (i = 0; i < num; i++) {
            for (j = i + 1; j < num; j++) {
                if (((int[]) ((TextView) list.get(j)).getTag())[3] < ((int[]) ((TextView) list.get(i)).getTag())[3]) {
                    TextView swap = (TextView) list.get(i);
                    list.set(i, list.get(j));
                    list.set(j, swap);
                }
            }
        }
    }

    /**
     * Places one half of the cloud, nearest words first. For each word it scans words already
     * placed on the same side whose horizontal spans overlap it; the first such word gives the
     * gap, and with none the gap is the distance to the centre. A gap above expectedGap is reduced
     * by a random amount between half of the excess and the whole excess, toward the centre.
     * Example: 120 px from centre, expectedGap 40, no overlap: delta 80, so the word moves up by
     * 40 to 79 px.
     */
    private void layoutWords(LinkedList list, int centerX, int centerY, int expectedGap) {
        int size = list.size();
        sortByDistance(list, size);
        int i, j;
        for (i = 0; i < size; i++) {
            TextView txt = (TextView) list.get(i);
            int[] tag = (int[]) txt.getTag();
            int dy = tag[1] - centerY;
            int realGap = Math.abs(dy);
            for (j = i - 1; j >= 0; j--) {
                int[] tagInner = (int[]) ((TextView) list.get(j)).getTag();
                int tagLeft = tagInner[0];
                int tagRight = tagLeft + tagInner[2];
                // A positive product means both words are on the same side of the centre line; a
                // word exactly on the line matches nothing and keeps gap 0.
                if ((tag[1] - centerY) * (tagInner[1] - centerY) > 0) {
                    boolean overlap = false;
                    if (tag[0] >= tagLeft && tag[0] <= tagRight) {
                        overlap = true;
                    } else if (tag[0] + tag[2] >= tagLeft && tag[0] + tag[2] <= tagRight) {
                        overlap = true;
                    } else if (tagLeft >= tag[0] && tagLeft <= tag[0] + tag[2]) {
                        overlap = true;
                    } else if (tagRight >= tag[0] && tagRight <= tag[0] + tag[2]) {
                        overlap = true;
                    }
                    if (overlap) {
                        realGap = Math.abs(tag[1] - tagInner[1]);
                        if (realGap > expectedGap) {
                            break;
                        } else {
                            // An overlapping neighbour already within expectedGap leaves this word
                            // where it is.
                            realGap = 0;
                            break;
                        }
                    }
                }
            }
            if (realGap > expectedGap) {
                final int delta = realGap - expectedGap;
                // The sign of dy turns the move toward the centre; dy is never 0 here, because a
                // word on the centre line has gap 0 and skips this branch.
                int y = Math.max(random.nextInt(delta), delta >> 1) * dy / Math.abs(dy);
                tag[1] -= y;
                tag[3] = Math.abs(tag[1] - centerY);
                // Moving the word changes its distance, so the already placed part of the list is
                // sorted again to keep later overlap scans nearest-first.
                sortByDistance(list, i + 1);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.leftMargin = tag[0];
            lp.topMargin = tag[1];
            addView(txt, lp);
            AnimationSet animationSet = createAnimation(tag, centerX, centerY, enterType);
            txt.startAnimation(animationSet);
        }
    }

    /**
     * Walks the children from the last one down so that removing a child does not shift the
     * indices still to visit.
     */
    private void removeAndAnimateOut() {
        int i;
        for (i = getChildCount() - 1; i >= 0; i--) {
            TextView child = (TextView) getChildAt(i);
            // Hidden children are removed at once with no exit animation.
            if (child.getVisibility() == View.GONE) {
                removeView(child);
                continue;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            // Only left, top and width are passed; createAnimation does not read a distance entry.
            AnimationSet animationSet = createAnimation(new int[]{
                    lp.leftMargin, lp.topMargin, child.getWidth()},
                    cloudWidth >> 1, cloudHeight >> 1,
                    exitType);
            child.startAnimation(animationSet);
            animationSet.setAnimationListener(new HotwordFadeOutListener(this, child));
        }
    }

    /**
     * Returns false and does nothing unless there are words, a layout is pending and the size is
     * known. Example: width 600 with 5 words gives column slots 0, 120, …, 480; height 500 gives
     * row slots 25, 125, …, 425. Each word takes one slot from each list, removed as it is used,
     * so no two words share a column start or a row.
     */
    private boolean buildCloud() {
        boolean done = false;
        int wordsSize = this.words == null ? 0 : this.words.size();
        if (wordsSize == 0 || !needLayout || cloudWidth <= 0 || cloudHeight <= 0) {
            return done;
        }
        done = true;
        needLayout = false;
        lastLayoutTime = System.currentTimeMillis();

        int centerX = cloudWidth >> 1;
        int centerY = cloudHeight >> 1;
        int sh = cloudWidth / wordsSize;
        int sv = cloudHeight / wordsSize;
        int i;
        LinkedList listH = new LinkedList();
        LinkedList listV = new LinkedList();
        for (i = 0; i < wordsSize; i++) {
            listH.add(i * sh);
            listV.add((i * sv) + (sv >> 2));
        }

        final LinkedList listOverCenter = new LinkedList();
        final LinkedList listUnderCenter = new LinkedList();
        for (i = 0; i < wordsSize; i++) {
            String word = (String) words.get(i);
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            // Random entry from textColors; each text size is 18 to 25 sp.
            int color = textColors[random.nextInt(textColors.length)];
            int[] tag = new int[]{
                    (Integer) listH.remove(random.nextInt(listH.size())),
                    (Integer) listV.remove(random.nextInt(listV.size())),
                    0, 0};
            final int textSize = 18 + random.nextInt(8);
            TextView txt = new TextView(HotwordCloudView.this.getContext());
            txt.setOnClickListener(HotwordCloudView.this.clickListener);
            txt.setText(word);
            txt.setTextColor(color);
            txt.setOnTouchListener(new HotwordTouchColorListener(this, color));
            txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            txt.setGravity(Gravity.CENTER);
            // Width is measured after the text size is set, so it matches the size used for
            // display.
            tag[2] = (int) Math.ceil(txt.getPaint().measureText(word));
            // A word running past the right margin is moved left: width 600, sh 120, text width
            // 150 at slot 480 ends at 630 > 540, so left becomes 600 - 150 - 120 plus 0 to 59,
            // i.e. 330 to 389. A word at column 0 gets a left margin between sh/3 and sh.
            if (tag[0] + tag[2] > cloudWidth - (sh >> 1)) {
                tag[0] = cloudWidth - tag[2] - sh + random.nextInt(sh >> 1);
            } else if (tag[0] == 0) {
                tag[0] = Math.max(random.nextInt(sh), sh / 3);
            }
            tag[3] = Math.abs(tag[1] - centerY);
            txt.setTag(tag);
            // Words exactly on the centre row go into the list above the centre.
            final LinkedList collectedList = tag[1] > centerY ? listUnderCenter : listOverCenter;
            collectedList.add(txt);
        }
        layoutWords(listOverCenter, centerX, centerY, sv);
        layoutWords(listUnderCenter, centerX, centerY, sv);
        return done;
    }

    /**
     * Applied to TextViews only when they are created, so call it before setWords for the listener
     * to take effect.
     */
    public final void setOnWordClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * Keeps the current words on a null or empty array. With fewer than maxWords entries all are
     * used in order; otherwise maxWords are picked at random without repeats. The rebuild runs
     * only when more than animDuration ms have passed since the last build; inside that window the
     * words are stored but no new layout starts here.
     */
    public final void setWords(String[] wordArray) {
        int wordsCount = maxWords;
        if (wordArray == null || wordArray.length == 0 || wordsCount <= 0) {
            return;
        }
        words.clear();
        int wordsLength = wordArray.length;
        if (wordsLength < wordsCount) {
            int i = 0;
            for (; i < wordsLength; i++) {
                words.add(wordArray[i]);
            }
        } else {
            LinkedList tempList = new LinkedList();
            int i = 0;
            int len = wordArray.length;
            while (i < len) {
                tempList.add(wordArray[i]);
                i++;
            }
            for (i = 0; i < wordsCount; i++) {
                int j = tempList.size();
                j = random.nextInt(j);
                words.add(tempList.get(j));
                tempList.remove(j);
            }
            wordsLength = wordsCount;
        }
        animDuration = 750;
        if (System.currentTimeMillis() - lastLayoutTime > animDuration) {
            needLayout = true;
            enterType = ANIM_IN_SHRINK;
            exitType = ANIM_OUT_SCALE;
            removeAndAnimateOut();
            buildCloud();
        }
    }

    /**
     * Called on every layout pass of the tree; rebuilds only when the size differs from the one
     * stored, and buildCloud still needs a pending layout.
     */
    @Override
    public void onGlobalLayout() {
        int width = getWidth();
        int height = getHeight();
        if (cloudWidth != width || cloudHeight != height) {
            cloudWidth = getWidth();
            cloudHeight = getHeight();
            buildCloud();
        }
    }
}

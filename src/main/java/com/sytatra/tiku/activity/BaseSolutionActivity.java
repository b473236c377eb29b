/*
 * Shows a swipeable pager of question solutions for one exercise and hosts in-page video and audio
 * players over it. onCreate reads the exercise id, start index and mode from the intent, rebuilds
 * the SolutionPrefetcher from saved state if there is any, sets up Vitamio, the sensors and the
 * player views, then shows the loading dialog and asks the subclass to load question ids. A
 * question-ids message creates the prefetcher and fetches the start page, and a solutions-loaded
 * message attaches the pager adapter and dismisses the dialog. Each page fragment pulls its data
 * through solutionFragmentDelegate, which reads from the prefetcher and the subclass hooks. Media
 * messages open a player overlay that hides the content root, and the player's back or completion
 * closes it again.
 */
package com.sytatra.tiku.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.edu.android.common.exception.ApiException;
import com.edu.android.common.exception.RequestAbortedException;
import com.edu.android.common.util.AnimUtils;
import com.edu.android.common.util.CollectionUtils;
import com.edu.android.common.util.L;
import com.edu.android.common.util.UIUtils;
import com.sytatra.tiku.activity.base.TiKuBaseActivity;
import com.sytatra.tiku.architect.R;
import com.sytatra.tiku.broadcast.intent.BroadcastConfig;
import com.sytatra.tiku.broadcast.intent.DialogCancelIntent;
import com.sytatra.tiku.data.Note;
import com.sytatra.tiku.data.Question;
import com.sytatra.tiku.data.QuestionWithSolution;
import com.sytatra.tiku.fragment.BaseFragment;
import com.sytatra.tiku.fragment.PopupTipFragment;
import com.sytatra.tiku.fragment.TiKuSolutionFragment;
import com.sytatra.tiku.logic.SolutionPrefetcher;
import com.sytatra.tiku.message.CommonDataLoadMessage;
import com.sytatra.tiku.message.CommonDataLoadMessageType;
import com.sytatra.tiku.message.CommonPlayMediaMessage;
import com.sytatra.tiku.message.CommonPlayMediaMessageType;
import com.sytatra.tiku.synchronize.QuestionCollectSyncer;
import com.sytatra.tiku.synchronize.QuestionMetaSyncer;
import com.sytatra.tiku.ui.VitamioLayout;
import com.sytatra.tiku.ui.question.QuestionPanel;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.caidao.AudioMediaController;
import io.vov.vitamio.caidao.IVideoPlayer;
import io.vov.vitamio.caidao.MediaController;
import io.vov.vitamio.widget.AudioView;
import io.vov.vitamio.widget.VideoView;

/**
 * 题目解析逻辑基类
 * 
 */
@SuppressLint("InflateParams")
public abstract class BaseSolutionActivity extends BaseCourseActivity implements VitamioLayout.OnSizeChangeListener,IVideoPlayer,SensorEventListener ,MediaController.OnMediaControllerClickListener,AudioMediaController.OnAudioMediaControllerClickListener{

    /**
     * 练习Id
     */
	protected int exerciseId = 0;

    /**
     * 进入题目解析对应的初始下标
     */
    protected int initArrayIndex;

	
	/**
	 * Read from the "mode" intent extra in onCreate, 0 when the extra is absent.
	 */
	protected int mode;

    /**
     * Cached id list, set by the question-ids message or filled lazily from the prefetcher in
     * getQuestionIds.
     */
    private int[] questionIds;
	// 收藏题目同步
	protected QuestionCollectSyncer questionCollectSyncer = new QuestionCollectSyncer();
    
    /**
     * Null until question ids arrive or saved state is restored. The delegate and InnerAdapter
     * dereference it, so pages must not be created before it exists; the adapter is only attached
     * in onLoadedSuccess.
     */
    protected SolutionPrefetcher solutionPrefetcher;
    
    /**
     * False while the loading dialog is shown, and set true once the solutions-loaded message has
     * dismissed it.
     */
    public boolean isloadingDissmis = false;
     protected QuestionMetaSyncer questionMetaSyncer = new QuestionMetaSyncer();
	/**
	 * Gives each TiKuSolutionFragment its data by pager position: ids and solutions come from the
	 * prefetcher, and display choices come from this activity's hooks. Correct options are always
	 * marked, and toggling the solution view has no effect here.
	 */
	private TiKuSolutionFragment.SolutionFragmentDelegate solutionFragmentDelegate = new TiKuSolutionFragment.SolutionFragmentDelegate() {

		@Override
		public int getQuestionId(int arrayIndex) {
			return solutionPrefetcher.getId(arrayIndex);
		}

		@Override
		public int getQuestionIndex(int arrayIndex) {
			return BaseSolutionActivity.this.getQuestionIndex(arrayIndex);
		}

		@Override
		public QuestionPanel.Mode getQuestionPanelMode(int arrayIndex) {
			return BaseSolutionActivity.this.getQuestionPanelMode(arrayIndex);
		}

		@Override
		public QuestionWithSolution getSolution(int arrayIndex) {
			// tryToGet can yield null for a page that has not been fetched yet, which is why
			// showTipIfNeeded checks for null.
			return solutionPrefetcher.tryToGet(arrayIndex);
		}

		@Override
		public void getSolutionAsync(int arrayIndex) {
		    
		    Log.w("test_9","--->异步获取 solution数据");
			solutionPrefetcher.prefetch(arrayIndex);
		}

		@Override
		public String getTitle() {
			return BaseSolutionActivity.this.getQuestionTitle();
		}

		@Override
		public int getTotalQuestionIndexCount() {
			return BaseSolutionActivity.this.getTotalQuestionIndexCount();
		}

		@Override
		public boolean isOptional(int arrayIndex) {
		    return BaseSolutionActivity.this.isOptional(arrayIndex);
		}
		@Override
		public boolean isSolutionCollapse(int arrayIndex) {
		   return BaseSolutionActivity.this.isSolutionCollapse(arrayIndex);
		}

		@Override
		public boolean shouldMarkCorrectOption(int arrayIndex) {
			return true;
		}
		
		@Override
		public boolean showQuestionSource() {
            return BaseSolutionActivity.this.showQuestionSource();
        }

		@Override
        public boolean showUserAnswer() {
            return BaseSolutionActivity.this.showUserAnswer();
        }

		@Override
		public void onToggleSolutionView(boolean isCollapsed) {
			
		}

        @Override
        public boolean isShowExpandButton() {
            return BaseSolutionActivity.this.isShowExpandButton();
        }
	};

    /**
     * Back removes the tip by the same simple-class-name tag that showPopupTip adds it under,
     * fading it out and consuming the press. Attaching animates the container in.
     */
    private PopupTipFragment.TipFragmentDelegate tipFragmentDelegate = new PopupTipFragment.TipFragmentDelegate() {

        @Override
        public boolean onBackPressed() {
            UIUtils.removeFragmentWithAnimation(PopupTipFragment.class.getSimpleName(), R.anim.view_out_alpha);
            return true;
        }

        @Override
        public void onAttach() {
            AnimUtils.performViewInAnimation(containerTip(), 3);
        }

        @Override
        public void onDetach() {

        }
    };
    /**
     * Counts how many times showTipIfNeeded has snapped the pager back to initArrayIndex; it stops
     * after 3.
     */
    private int init = 0;

	/**
	 * 渲染解析栏
	 */
	protected abstract void renderSolutionBar();

	/**
	 * Looked up on every call. It is null until prepareContainerTip has added it, unless the
	 * layout already has one.
	 */
	private ViewGroup containerTip() {
        return (ViewGroup) findViewById(R.id.container_tip);
    }
	
    /**
         * 加载问题列表
         */
    protected abstract void loadQuestionIds();
	private void initLoader(Bundle bundle) {

		// The loading dialog stays up until the solutions-loaded message dismisses it, or until
		// its cancel broadcast finishes the activity.
		mContextDelegate.showDialog(QuestionActivity.LoadingQuestionDialog.class);
		isloadingDissmis = false;

        loadQuestionIds();

   
	}

    protected abstract QuestionPanel.Mode getQuestionPanelMode(int arrayIndex);
    

    protected abstract int getTotalQuestionIndexCount();
    protected abstract String getQuestionTitle();
    
    protected abstract boolean isShowExpandButton();
    
    protected abstract boolean isSolutionCollapse(int arrayIndex);
    
    /**
     * 加载 容器
     */
    private void prepareContainerTip() {
        // Added only once, so repeated tips reuse the same full-size overlay appended to
        // container_root.
        if (findViewById(R.id.container_tip) == null) {
            ViewGroup content = (ViewGroup) findViewById(R.id.container_root);
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container_tip);
            content.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    protected boolean isOptional(int arrayIndex) {
        return false;
    }

	@Override
	public void applyTheme() {
		super.applyTheme();
		getThemePlugin().applyBackgroundDrawable(viewPager(), com.edu.android.common.R.drawable.bg_window);
	}
	
	protected boolean isTipShowing(){
	    // A tip counts as showing while the overlay container has at least one child.
	    return containerTip()!=null && containerTip().getChildCount()>0;
	}

	@Override
	protected boolean onBeforeBackPressed() {
		// Audio is checked first. After closing whichever player overlay is not GONE, returns
		// false; returns true only when neither overlay is showing.
		if (mAudioViewGroupParent != null
				&& mAudioViewGroupParent.getVisibility() != View.GONE) {
			rootViewEnalbe(true);
			onAudioBackClick();
		} else if (mVideoViewGroupParent != null
				&& mVideoViewGroupParent.getVisibility() != View.GONE) {
			onBackClick();
		} else {
			return true;
		}
		return false;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with RESULT_OK is handled: a true "state" extra means the note was
        // cleared, otherwise it was saved.
        if(resultCode==RESULT_OK){
            if(requestCode==11){
                boolean state= data.getBooleanExtra("state", false);
                TiKuBaseActivity activity = getActivity();
                if(state){
                    UIUtils.toast(activity, "笔记已被清空");
                }else{
                    UIUtils.toast(activity, "笔记已保存");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected void collectOrUnCollectQuestion(boolean collected) {
        // Collect and uncollect always act on the page currently shown in the pager.
        int arrayIndex = viewPager().getCurrentItem();
        int questionId = getQuestionId(arrayIndex);

        if (collected) {
            getQuestionLogic().collectQuestion(this, questionId);
        } else {
            getQuestionLogic().unCollectQuestion(this, questionId);
        }
    }

    protected int getCurrentArrayIndex() {
        return viewPager().getCurrentItem();
    }

    protected int getCurrentQuestionIndex() {
        return getQuestionIndex(getCurrentArrayIndex());
    }

	protected String getQuestionEmptyTip() {
		return getString(R.string.tip_quesitons_empty);
	}


    protected int getQuestionId(int arrayIndex) {
        return solutionPrefetcher.getId(arrayIndex);
    }

    protected int[] getQuestionIds() {
        // Once set, the array is returned as is, so later calls do not re-read the prefetcher.
        if (questionIds == null && solutionPrefetcher != null) {
            questionIds = solutionPrefetcher.getAllId();
        }
        return questionIds;
    }

    /**
     * 获取界面上显示的问题序号
     */
    protected int getQuestionIndex(int arrayIndex) {
        // By default the displayed number is the pager position itself.
        return arrayIndex;
    }
    
    protected int getInitArrayIndex() {
        return initArrayIndex;
    }

    protected boolean isQuestionCollected(int arrayIndex) {
        int questionId = getQuestionId(arrayIndex);
        return getQuestionLogic().isQuestionCollected(questionId);
    }
    
	protected void onLoadedSuccess() {

		// With no ids, nothing is rendered and the pager keeps whatever adapter it had.
		int[] questionIds = getQuestionIds();

		if (!CollectionUtils.isEmpty(questionIds)) {
			renderSolutionBar();

			// The first call creates the adapter and page listener; later calls only refresh the
			// existing adapter.
			if (viewPager().getAdapter() == null) {
			    Log.w("test_9", "---> viewPager adapter==null 要new");
	            viewPager().setAdapter(new InnerAdapter(getSupportFragmentManager()));
                viewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int arrayIndex) {
                        BaseSolutionActivity.this.onViewPageSelected(arrayIndex);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            } else {
                viewPager().getAdapter().notifyDataSetChanged();
            }
			// Opens on the page requested through the "questionIndex" extra (0 by default).
			viewPager().setCurrentItem(initArrayIndex);
	        
		}
	}

    @Override
	public void onBroadcast(Intent intent) {
		// A cancel of the loading dialog aborts pending requests and closes the activity.
		// "update.collect" only redraws the solution bar. Both actions are registered in
		// onCreateBroadcastConfig.
		if (intent.getAction().equals("DIALOG_CANCELED")) {
			DialogCancelIntent di = new DialogCancelIntent(intent);
			if (di.match(this, QuestionActivity.LoadingQuestionDialog.class)) {
				cancelRequests();
				finish();
			}
        } else if(intent.getAction().equals("update.collect")){
            renderSolutionBar();
		} else {
			super.onBroadcast(intent);
		}
	}

    @Override
    public BroadcastConfig onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addConfig("DIALOG_CANCELED", this)
                .addConfig("update.collect", this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Extras are read before anything else because the prefetcher and initial page depend on
		// them.
		exerciseId = getIntent().getIntExtra("exerciseId", 0);
		initArrayIndex = getIntent().getIntExtra("questionIndex", 0);
		mode=getIntent().getIntExtra("mode",0);
		
		Log.w("test_11","--->错题解析   mode="+mode);
		
		// Runs only when the activity is recreated from saved state.
		if (savedInstanceState != null) {
		    
		    Log.w("test_11","--->错题解析   bundle=null");
			L.d(this, "on create");
			// Created empty and then filled from the bundle. Because it is non-null, the later
			// question-ids message keeps it instead of building a new one.
			solutionPrefetcher = new SolutionPrefetcher(this, exerciseId, getCourseId(), new int[0], new QuestionWithSolution[0]);
			solutionPrefetcher.onRestoreInstance(savedInstanceState, QuestionWithSolution[].class);
		}
		 // initVitamio looks up the player views, so the layout must be in place after
		 // super.onCreate; loading starts only after the players are wired.
		 initVitamio();
		initLoader(savedInstanceState);
	}

	@Override
	public void onRestoreFragmentState(BaseFragment fragment, Bundle savedInstanceState) {
		super.onRestoreFragmentState(fragment, savedInstanceState);
		L.d(this, "on restore fragment state");
		// Fragments recreated by the FragmentManager lose their delegate, so it is attached again
		// here.
		if (fragment instanceof TiKuSolutionFragment) {
			((TiKuSolutionFragment) fragment).setDelegate(solutionFragmentDelegate);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on while visible. Only the gravity sensor is registered, or the
        // accelerometer if there is no gravity sensor, matching the unregister in onPause.
        UIUtils.setScreenOnFlag(this);
        if (mSensor != null)
            mSM.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        else
            mSM.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

	@Override
    protected void onPause() {
	    super.onPause();
	    UIUtils.clearScreenOnFlag(this);
        if (mSensor != null)
            mSM.unregisterListener(this, mSensor);
        else
            mSM.unregisterListener(this, mAccSensor);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		// The collect and meta dumps run on the single-thread pool instead of the main thread,
		// queued before the pool is shut down. Players are stopped and their controllers released
		// after that.
		mContextDelegate.execTaskInSingleThreadPool(new Runnable() {
            @Override
            public void run() {
                getQuestionLogic().dumpQuestionCollects();
                getQuestionLogic().dumpQuestionMeta();
            }
        });
		super.onDestroy();

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mMediaController != null) {
            mMediaController.onDestroy();
        }
        if (mAudioView != null) {
            mAudioView.stopPlayback();
        }
        if (mAudioMediaController != null) {
            mAudioMediaController.onDestroy();
        }
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		L.d(this, "on save instance state");
		// Nothing is saved before the prefetcher exists, that is, before question ids have loaded.
		if (solutionPrefetcher != null) {
			solutionPrefetcher.onSaveInstance(outState);
		}
	}
    protected void onViewPageSelected(final int arrayIndex) {

        // Each page change redraws the bar, may snap back to the start page, and then queues a
        // prefetch for the new page.
        renderSolutionBar();

        showTipIfNeeded(arrayIndex);

        // 预获取数据
        viewPager().post(new Runnable() {

            @Override
            public void run() {
                try {
                    Log.w("test_9","---> 翻页的时候 请求一条数据   solutionPrefetcher.prefetch(index= "+arrayIndex);
                    solutionPrefetcher.prefetch(arrayIndex);
                } catch (Throwable e) {
                    L.e(this, e);
                }
            }
        });
    }
    protected void showPopupTip(PopupTipFragment frag) {
        // Ensures the overlay container exists before the transaction targets its id.
        prepareContainerTip();

        tipFragmentDelegate.delegate(frag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.container_tip, frag, PopupTipFragment.class.getSimpleName());
        // commitAllowingStateLoss lets a tip be added even after the instance state has been
        // saved.
        transaction.commitAllowingStateLoss();
    }
/**
 * 是否显示题目来源
 * */

protected boolean showQuestionSource(){
    // By default the question source is shown.
    return true;
}
/**
 * 是否显示用户答案
 * */
protected abstract boolean showUserAnswer();
    protected void showTipIfNeeded(final int arrayIndex) {
         // Shows no tip itself. When this page's solution is cached and the start index is
         // nonzero, it re-applies initArrayIndex. For example, with initArrayIndex 5, the first
         // three selections of a cached page each call setCurrentItem(5), and none do from the
         // fourth on.
         Question solution = solutionPrefetcher.tryToGet(arrayIndex);
         if (solution==null){

         }else {
             if (initArrayIndex!=0&&init<3){
                 init++;
                 Log.w("test_9","---> viewPager.setCurrentItem="+initArrayIndex);
                 viewPager().setCurrentItem(initArrayIndex);
             }

        }

    }

    protected ViewPager viewPager() {
        // Looked up on every call rather than cached.
        return (ViewPager) findViewById(R.id.pager);
    }

	/**
	 * The page count is the prefetcher's size. Each new page is a fresh TiKuSolutionFragment that
	 * carries only its position and pulls everything else through the delegate.
	 */
	protected class InnerAdapter extends FragmentPagerAdapter {

		public InnerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return solutionPrefetcher.size();
		}

        @Override
        public Fragment getItem(int arrayIndex) {

            TiKuSolutionFragment frag = new TiKuSolutionFragment();

            Bundle args = new Bundle();
            args.putInt("arrayIndex", arrayIndex);
            frag.setArguments(args);
            
            frag.setDelegate(solutionFragmentDelegate);
            return frag;
        }
	}
	
	@Override
	public void onEventMainThread(CommonDataLoadMessage msg) {
        // Handles three kinds of load: question ids, a note upload, and user solutions.
        switch (msg.type) {
            case KEY_DATA_LOADED_QUESTION_IDS: {

                Log.w("test_9","---> KEY_DATA_LOADED_QUESTION_IDS 执行 solutionPrefetcher.prefetch 方法");
                questionIds = (int[]) msg.get(CommonDataLoadMessage.DATA_KEY);
                 // finish() does not return from this method, so the collect and meta loads below
                 // still run for an empty list.
                 if (questionIds==null||questionIds.length==0){
                     UIUtils.toast(this, getQuestionEmptyTip());
                     finish();
                 }
                // Builds the prefetcher only if none was restored, with one empty solution slot
                // per id.
                if (questionIds != null && solutionPrefetcher == null) {
                    solutionPrefetcher = new SolutionPrefetcher(this, exerciseId, getCourseId(), questionIds,
                            new QuestionWithSolution[questionIds.length]);
                }
                // Fetches the start page right away when it is in range; with 3 ids, a start index
                // of 3 is skipped.
                if (questionIds != null && getInitArrayIndex() < questionIds.length) {
                    // 立即获取题目的答案
                    solutionPrefetcher.prefetch(getInitArrayIndex());
                }

                getQuestionLogic().loadQuestionCollects();
                getQuestionLogic().loadQuestionMeta();
                // Checks the meta sync for this course's ids after the local collects and meta are
                // loaded.
                questionMetaSyncer.checkSync(getCourseId(), questionIds, mContextDelegate);

            }
                break;
            case KEY_DATA_LOADED_NOTE_UPLOAD:
                Note note = (Note) msg.get("note");
                int questionId=(int)(Integer)msg.get("questionId");
                try {
                    // Looks up the cached solution by question id, attaches the uploaded note, and
                    // passes it back through onQuestionFetched so the prefetcher's copy for that
                    // id is updated. Request or API failures are only printed.
                    QuestionWithSolution solution = solutionPrefetcher.get(solutionPrefetcher.getIndexById(questionId));
                    if (solution != null) {
                        solution.note = note;
                    }
                    solutionPrefetcher.onQuestionFetched(new int[] { questionId }, new QuestionWithSolution[] { solution });
                } catch (RequestAbortedException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
                break;
            case KEY_DATA_LOADED_LOAD_USER_QUESTION_SOLUTION:
                Log.w("test_9","---> 数据加载成 后 要去设置adaper");
                // The adapter is attached first, and only then is the dialog dismissed and the
                // flag set.
                onLoadedSuccess();
                mContextDelegate.dismissDialog(QuestionActivity.LoadingQuestionDialog.class);
                isloadingDissmis = true;
                break;
        }
    }
	/**
	 * The video and audio overlays mirror each other; they share the same inner view ids under
	 * different parent groups.
	 */
	private ViewGroup mVideoViewGroup;
	private ViewGroup mVideoViewGroupParent;
	private VideoView mVideoView;
	private MediaController mMediaController;
	private VitamioLayout mVitamioLayout;
	/**
	 * Passed to setVideoLayout on every size change; set to 3 in initVitamio.
	 */
	private int mVideoAspectMode;
	/**
	 * While true, onSensorChanged never hands rotation back to the sensor.
	 */
	private boolean mScreenLock;
	/**
	 * Holds the last orientation seen in onConfigurationChanged, 0 for landscape and 1 for
	 * portrait, matching the ActivityInfo values. It starts as unspecified.
	 */
	private int mScreenOrien = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private ViewGroup mAudioViewGroup;
	private ViewGroup mAudioViewGroupParent;
	private AudioView mAudioView;
	private AudioMediaController mAudioMediaController;
	private VitamioLayout mAudioVitamioLayout;
	
    /**
     * 传感器相关的属性
     */
	private Sensor mSensor, mAccSensor;
    /**
     * Either mSensor or mAccSensor is used, never both.
     */
    private SensorManager mSM;
    /**
     * Set after a manual orientation change so that the next sensor sample becomes the new
     * baseline.
     */
    private boolean mManulChangeScreenOrin;
    /**
     * Baseline x, y and z readings that later samples are compared against.
     */
    private float[] mSensorValues;
    /**
     * The most recently requested orientation, recorded after manual changes and after a player
     * closes.
     */
    private int mActivityOrien;

	private void initVitamio() {
        // Initial Vitamio
        if (!Vitamio.isInitialized(getActivity())) {
            new AsyncTask<Object, Object, Boolean>() {

                @Override
                protected void onPreExecute() {

                }

                @Override
                protected Boolean doInBackground(Object... params) {
                    return Vitamio.initialize(getActivity(), R.raw.libarm);
                }

                @Override
                protected void onPostExecute(Boolean inited) {
                }

            }.execute();
        }
        // The orientation requested at startup is the first value compared in onSensorChanged and
        // the close handlers.
        mActivityOrien = getRequestedOrientation();

        mSensorValues = new float[3];
        mSM = (SensorManager) getSystemService(SENSOR_SERVICE);
        
            // Falls back to the accelerometer only when the device has no gravity sensor.
            mSensor = mSM.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (mSensor == null) {
                mAccSensor = mSM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }

        // 视频播放界面
        mVideoViewGroupParent = (ViewGroup) findViewById(R.id.vitamio_viewgroup);
        // Lookups are scoped to each parent because both overlays reuse the same child ids.
        mVideoViewGroup = (ViewGroup) mVideoViewGroupParent.findViewById(R.id.vitamioLayout_video_detail_viewgroup);
        mVitamioLayout = (VitamioLayout) mVideoViewGroup.findViewById(R.id.vitamioLayout_video_detail);
        mMediaController = (MediaController) mVideoViewGroup.findViewById(R.id.media_controller_video_detail);
        mVideoView = (VideoView) mVideoViewGroup.findViewById(R.id.videoview_video_detail);

        mMediaController.setVideoPlayer(this);
        // Mode 1 is the portrait layout; onConfigurationChanged switches it between 0 for
        // landscape and 1 for portrait.
        mVitamioLayout.setMode(1);
        mVitamioLayout.setOnSizeChangeListener(this);
        mVideoView.setMediaController(mMediaController);
        mVideoAspectMode = 3;
        // 1024 * 1024 gives a 1,048,576-byte buffer.
        mVideoView.setBufferSize(1024 * 1024);

        mMediaController.setMcListener(this);

        // mScreenOrien is still unspecified here, so no fixed orientation is requested.
        setRequestedOrientation(mScreenOrien);
        // When a video ends, the player closes exactly as if its back button were pressed.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onBackClick();
            }
        });
        // 音频播放界面
        mAudioViewGroupParent = (ViewGroup) findViewById(R.id.vitamio_audio_viewgroup);
        mAudioViewGroup = (ViewGroup) mAudioViewGroupParent.findViewById(R.id.vitamioLayout_video_detail_viewgroup);
        mAudioVitamioLayout = (VitamioLayout) mAudioViewGroup.findViewById(R.id.vitamioLayout_video_detail);
        mAudioMediaController = (AudioMediaController) mAudioViewGroup.findViewById(R.id.media_controller_video_detail);
        mAudioView = (AudioView) mAudioViewGroup.findViewById(R.id.videoview_video_detail);

        mAudioMediaController.setVideoPlayer(this);
        mAudioVitamioLayout.setMode(1);
        mAudioVitamioLayout.setOnSizeChangeListener(this);
        mAudioView.setMediaController(mAudioMediaController);
        mAudioView.setBufferSize(1024 * 1024);

        mAudioMediaController.setMcListener(this);

        // When audio ends, the player closes like onBackClick does for video. It locks rotation,
        // hides the overlay, restores the root and stops playback.
        mAudioView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mScreenLock = true;
                mAudioViewGroupParent.setVisibility(View.GONE);
                rootViewEnalbe(true);
                if (mAudioView != null && mAudioView.isPlaying()) {
                    mAudioView.stopPlayback();
                }
                // Landscape is first forced back to portrait, that portrait request is recorded,
                // and then the orientation is released to unspecified. For example, a start at
                // LANDSCAPE (0) records PORTRAIT (1).
                if (mActivityOrien == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                mActivityOrien = getRequestedOrientation();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        });
    }

    private void playVideoMedia(String videoPath) {
        // Only one overlay is shown at a time: the audio overlay is hidden and stopped, and the
        // content root is hidden, before the video starts. Rotation follows the sensor while it
        // plays.
        if (mVideoView.getVisibility() != View.VISIBLE)
            mVideoView.setVisibility(View.VISIBLE);
        mScreenLock = false;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        mAudioViewGroupParent.setVisibility(View.GONE);
        rootViewEnalbe(false);
        if (mAudioView != null) {
            mAudioView.stopPlayback();
        }
        mVideoViewGroupParent.setVisibility(View.VISIBLE);
        mMediaController.lockOrientation(false);
        mVideoView.setVideoPath(videoPath);
    }
    private void playAudioMedia(String audioPath) {
        // Mirrors playVideoMedia for the audio overlay, stopping any video first.
        mAudioView.setVisibility(View.VISIBLE);
        mScreenLock = false;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        mVideoViewGroupParent.setVisibility(View.GONE);
        rootViewEnalbe(false);
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mAudioViewGroupParent.setVisibility(View.VISIBLE);
        mAudioMediaController.lockOrientation(false);
        mAudioView.setVideoPath(audioPath);
    }

    private void rootViewEnalbe(boolean enable) {
        View root = findViewById(R.id.root);
        if (null != root) {
            // INVISIBLE rather than GONE keeps the root's layout space while a player covers it.
            if (enable)
                root.setVisibility(View.VISIBLE);
            else
                root.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Removes the controller's pending fade-out and hides it before the layout changes mode.
        if (mMediaController != null) {
            // A pending fade-out is dropped and the controller hidden before the layout switches
            // mode.
            mMediaController.getHandler().removeMessages(MediaController.FADE_OUT);
            mMediaController.hide();
        }
        // Landscape goes to full screen with layout mode 0 and a checked expand button; portrait
        // reverses all three. Any other orientation changes nothing.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mVitamioLayout.setMode(0);

                setFullScreen(true);
                mScreenOrien = 0;

                if (mMediaController != null) {
                    mMediaController.getBtnExpand().setChecked(true);
                }

                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mVitamioLayout.setMode(1);

                setFullScreen(false);
                mScreenOrien = 1;

                if (mMediaController != null) {
                    mMediaController.getBtnExpand().setChecked(false);
                }
                break;
        }
        System.out.println("---------onConfigurationChanged-------\n orientation = " + newConfig.orientation);
        super.onConfigurationChanged(newConfig);
    }

    private void setFullScreen(boolean enable) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (enable) {
            // Only the fullscreen bit is set or cleared; the other window flags are kept.
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(lp);
    }

	@Override
	public void onSensorChanged(SensorEvent event) {
        // The first sample after a manual change becomes the baseline, and until then the baseline
        // stays at its initial zeros. When rotation is unlocked and not already sensor-driven, a
        // difference of 8 or more on any axis hands rotation back to the sensor. For example, a
        // baseline of (0, 9.8, 0) and a sample of (9.8, 0, 0) differ by 9.8 on x.
        if (event.sensor == mSensor || event.sensor == mAccSensor) {
            float[] values = event.values;
            if (mManulChangeScreenOrin) {
                mSensorValues[0] = values[0];
                mSensorValues[1] = values[1];
                mSensorValues[2] = values[2];
                mManulChangeScreenOrin = false;
            }
            if (!mScreenLock && mActivityOrien != ActivityInfo.SCREEN_ORIENTATION_SENSOR
                    && ((Math.abs(mSensorValues[0] - values[0]) >= 8)
                            || (Math.abs(mSensorValues[1] - values[1]) >= 8)
                            || (Math.abs(mSensorValues[2] - values[2]) >= 8))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }

        }
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

    @Override
    public void onChangeOrientation(int orientation) {
        // Only portrait and landscape are applied; any other value leaves the request unchanged
        // but still marks a manual change.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mManulChangeScreenOrin = true;
        mActivityOrien = getRequestedOrientation();
    }

    @Override
    public void onLockScreen(boolean lock) {
        mScreenLock = lock;
        // Locking pins rotation to the last orientation from onConfigurationChanged, and unlocking
        // returns it to the sensor.
        if (lock) {
            setRequestedOrientation(mScreenOrien);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    @Override
    public void onSizeChange() {
        // Both the video and audio layouts register this listener, but only the video view is
        // re-laid out.
        mVideoView.setVideoLayout(mVideoAspectMode, 0f);
    }

    @Override
    public int getScreenOrien() {
        // An unspecified value is stored as portrait, so a later lock will pin rotation to
        // portrait.
        if (mScreenOrien == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            mScreenOrien = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return mScreenOrien;
    }
    @Override
    public void onEventMainThread(CommonPlayMediaMessage msg) {
        switch (msg.type) {
            case ON_VIDEO_PLAY:
                String vpath = (String) msg.ps.get(CommonPlayMediaMessage.DATA_KEY);
                // Messages without a path are ignored. setCanPlay(true) re-enables the video that
                // onBackClick disabled.
                if (vpath != null) {
                    mVideoView.setCanPlay(true);
                    playVideoMedia(vpath);
                }
                break;
            case ON_AUDIO_PLAY:
                String apath = (String) msg.ps.get(CommonPlayMediaMessage.DATA_KEY);
                if (apath != null) {
                    playAudioMedia(apath);
                }
                break;
            default:
                break;

        }
    }
    //---------------Video & Audio------------------//

    @Override
    public void onNextChecked(boolean isChecked) {
       
    }

    @Override
    public void onPraiseClick(CheckBox checkBox) {
        
    }

    @Override
    public void onCollectClick(CheckBox checkBox) {
        
    }

    @Override
    public void onBackClick() {
        // Locking stops sensor-driven rotation while the overlay is hidden. The orientation is
        // restored the same way as when audio completes.
        mScreenLock = true;
        mVideoViewGroupParent.setVisibility(View.GONE);
        mVideoView.setCanPlay(false);
        rootViewEnalbe(true);
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        if (mActivityOrien == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mActivityOrien = getRequestedOrientation();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
    @Override
    public void onAudioBackClick() {
        // Closes the audio overlay and stops both players, but unlike onBackClick it does not
        // restore the orientation.
        mScreenLock = true;
        mAudioViewGroupParent.setVisibility(View.GONE);
        rootViewEnalbe(true);
        if (mAudioView != null && mAudioView.isPlaying()) {
            mAudioView.stopPlayback();
        }
        if(mVideoView != null && mVideoView.isPlaying()){
            mVideoView.stopPlayback();
        }
        // The group was set GONE just above, so this check always passes and the audio path is
        // reset on every close.
        if(mAudioViewGroupParent.getVisibility() != View.VISIBLE) {
        	mAudioView.setVideoPath("");
        }
    }

	
}

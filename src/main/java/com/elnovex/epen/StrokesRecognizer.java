/*
 * Wraps a remote background handwriting recognizer. The constructor installs the engine, creates
 * the recognizer and binds a main-thread handler. Each call is forwarded to the recognizer and
 * does nothing (submit returns -1) when creation failed or after dispose. Listener callbacks are
 * re-posted to the main thread through EventListenerAdaptor. dispose releases the recognizer and
 * then uninstalls the engine with the stored context.
 */
package com.elnovex.epen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.Stroke;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;

/**
 * 笔迹识别器
 */
public class StrokesRecognizer implements BackgroundRecognizer {
  /**
   * Null when creation failed or after dispose. Every forwarding method checks it first.
   */
  private BackgroundRecognizer backgroundRecognizer;
  /**
   * Bound to the main looper in the constructor, so every adapted callback runs on the main
   * thread.
   */
  private Handler handler;//handler
  private Context context;//context
  private RecognizerFactory factory;

  /**
   * Receives callbacks on whatever thread the recognizer uses and posts each one to the handler,
   * so the wrapped listener runs on the handler's thread.
   */
  private static final class EventListenerAdaptor implements EventListener {
    private EventListener listener;//listener
    private Handler handler;//handler

    /**
     * 构造函数
     *
     * @param listener 事件监听
     * @param handler  handler
     */
    public EventListenerAdaptor(final EventListener listener,
        final Handler handler) {
      this.listener = listener;
      this.handler = handler;
    }

    /**
     * 取消事件
     *
     * @param taskId 控制id
     */
    @Override
    public void onCancel(final int taskId) {
      // taskId is final and captured, so the Runnable reports the same id when it runs later.
      handler.post(new Runnable() {
        @Override
        public void run() {
          listener.onCancel(taskId);
        }
      });
    }

    @Override
    public void onComplete(final int taskId, final Result result) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          listener.onComplete(taskId, result);
        }
      });
    }
  }

  /**
   * 构造函数
   *
   * @param context context
   */
  public StrokesRecognizer(final Context context) {
    factory = RecognizerImplementations.getRemoteImplementation();
    try {
      factory.installEngine(context);
      // context is stored only after a successful install. dispose passes this stored value back
      // to uninstallEngine.
      this.context = context;
    } catch (final IOException e) {
      e.printStackTrace();
    }

    try {
      // Creation is tried even if installation failed. A RemoteException leaves
      // backgroundRecognizer null, and later calls then do nothing.
      backgroundRecognizer = factory.createBackgroundRecognizer();
    } catch (final RemoteException e) {
      e.printStackTrace();
    }

    handler = new Handler(Looper.getMainLooper());
  }

  /**
   * 添加笔迹
   *
   * @param strokes 笔迹
   */
  public void addStroke(final Strokes strokes) {
    // Only the point coordinates are passed on. The stroke's pressures and times are not.
    addStroke(new FloatArrayStroke(strokes.getPoints()));
  }

  /**
   * 取消
   */
  @Override
  public void cancel() {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.cancel();
    }
  }

  /**
   * 清除
   */
  @Override
  public void clear() {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.clear();
    }
  }

  /**
   * 释放
   */
  @Override
  public void dispose() {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.dispose();
      // Clearing the field makes later calls do nothing and lets a second dispose skip this
      // branch.
      backgroundRecognizer = null;
    }
    // Nulling factory and context makes dispose safe to repeat: the engine is uninstalled at most
    // once.
    if (factory != null) {
      factory.uninstallEngine(context);
      factory = null;
      context = null;
    }
  }

  /**
   * 设置候选字个数
   *
   * @param characterCandidateSize 候选字个数
   */
  @Override
  public void setCharacterCandidateSize(final int characterCandidateSize) {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.setCharacterCandidateSize(characterCandidateSize);
    }
  }

  /**
   * 设置character set
   *
   * @param characterSet 字符集
   */
  @Override
  public void setCharacterSet(final int characterSet) {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.setCharacterSet(characterSet);
    }
  }

  /**
   * 设置事件监听器
   *
   * @param listener 监听器
   */
  @Override
  public void setEventListener(final EventListener listener) {
    if (backgroundRecognizer != null) {
      // Each call wraps a new adaptor around the listener. Without a recognizer, the listener is
      // dropped and never called.
      backgroundRecognizer.setEventListener(new EventListenerAdaptor(listener,
          handler));
    }
  }

  /**
   * 设置输入类型
   *
   * @param type 类型
   */
  @Override
  public void setInputType(final int type) {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.setInputType(type);
    }
  }

  /**
   * 语言
   *
   * @param language 语言
   */
  @Override
  public void setLanguage(final int language) {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.setLanguage(language);
    }
  }

  /**
   * 设置语句候选个数
   *
   * @param sentenceCandidateSize 候选个数
   */
  @Override
  public void setSentenceCandidateSize(final int sentenceCandidateSize) {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.setSentenceCandidateSize(sentenceCandidateSize);
    }
  }

  /**
   * 提交
   *
   * @return 提交结果
   */
  @Override
  public int submit() {
    if (backgroundRecognizer != null) {
      return backgroundRecognizer.submit();
    }
    // -1 stands in for a task id when there is no recognizer, so callers can tell that nothing was
    // submitted.
    return -1;
  }

  /**
   * 添加笔迹
   *
   * @param renderer 渲染
   */
  public void addStroke(final StrokesRenderer renderer) {
    // The renderer's data goes through the same addStroke path as other input, so it too is
    // dropped when no recognizer exists.
    addStroke(renderer.getData());
  }

  /**
   * 添加笔迹
   */
  @Override
  public void addStroke(final Stroke stroke) {
    if (backgroundRecognizer != null) {
      backgroundRecognizer.addStroke(stroke);
    }
  }
}

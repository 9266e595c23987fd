/*
 * Uses the same two-step build as the other factories: a no-argument constructor, then the
 * evaluator field set through QuickFunctionComputationOfflineService_MembersInjector. One
 * FunctionEvaluator is taken from the provider per get call, and no other field is set.
 */
package com.zoho.sheet.android.reader.service.offline.statusbar;

import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds the status bar function service that computes from the cells held on the device.
 */
public final class QuickFunctionComputationOfflineService_Factory implements Factory<QuickFunctionComputationOfflineService> {
  private final Provider<FunctionEvaluator> evaluatorProvider;

  public QuickFunctionComputationOfflineService_Factory(Provider<FunctionEvaluator> evaluatorProvider) {
    this.evaluatorProvider = evaluatorProvider;
  }

  @Override
  public QuickFunctionComputationOfflineService get() {
    // The new instance has no evaluator until the next line assigns one.
    QuickFunctionComputationOfflineService instance = newInstance();
    QuickFunctionComputationOfflineService_MembersInjector.injectEvaluator(instance, evaluatorProvider.get());
    return instance;
  }

  public static QuickFunctionComputationOfflineService_Factory create(Provider<FunctionEvaluator> evaluatorProvider) {
    return new QuickFunctionComputationOfflineService_Factory(evaluatorProvider);
  }

  public static QuickFunctionComputationOfflineService newInstance() {
    return new QuickFunctionComputationOfflineService();
  }
}

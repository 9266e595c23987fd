/*
 * Sets a single field, evaluator, from one provider. injectMembers and the factory's get both
 * assign it through injectEvaluator, and nothing else is assigned or called here.
 */
package com.zoho.sheet.android.reader.service.offline.statusbar;

import com.zoho.sheet.android.reader.feature.statusbar.FunctionEvaluator;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills the injected fields of an existing QuickFunctionComputationOfflineService (its own and its parent's), then runs its injected methods.
 */
public final class QuickFunctionComputationOfflineService_MembersInjector implements MembersInjector<QuickFunctionComputationOfflineService> {
  private final Provider<FunctionEvaluator> evaluatorProvider;

  public QuickFunctionComputationOfflineService_MembersInjector(Provider<FunctionEvaluator> evaluatorProvider) {
    this.evaluatorProvider = evaluatorProvider;
  }

  public static MembersInjector<QuickFunctionComputationOfflineService> create(Provider<FunctionEvaluator> evaluatorProvider) {
    return new QuickFunctionComputationOfflineService_MembersInjector(evaluatorProvider);
  }

  @Override
  public void injectMembers(QuickFunctionComputationOfflineService instance) {
    // Each call asks the provider for an evaluator and overwrites the one currently held.
    injectEvaluator(instance, evaluatorProvider.get());
  }

  public static void injectEvaluator(QuickFunctionComputationOfflineService instance, FunctionEvaluator evaluator) {
    instance.evaluator = evaluator;
  }
}

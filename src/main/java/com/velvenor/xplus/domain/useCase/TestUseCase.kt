/*
 * Koin factory class that takes a Repository but declares no members.
 */
package com.velvenor.xplus.domain.useCase

import com.velvenor.xplus.domain.repo.Repository
import org.koin.core.annotation.Factory

@Factory
class TestUseCase(private val repository: Repository)

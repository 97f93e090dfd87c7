package com.velvenor.xplus.di

import org.koin.dsl.module

// Every use case is declared in org.koin.ksp.generated.defaultModule.
val usecaseModule = module { }

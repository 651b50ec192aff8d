/*
 * Declares the engine's operations on .saz archives: input analysis, dry run, create, list,
 * extract, verify and self-test, each returning its result inside EngineResult. The operations
 * that read or write an archive take the password as a CharArray plus optional passwordMaterial
 * bytes, and create also takes a StorageMode.
 */
package com.ellalix.securesaz.engine.api

import unnamed.StorageMode

/**
 * Central `.saz` engine contract.
 */
interface SazEngine {
    fun analyzeInput(sources: List<ArchiveSource>): EngineResult<InputAnalysisReport>
    /**
     * Takes the same request type as create, but no password or key material.
     */
    fun dryRun(request: CreateArchiveRequest): EngineResult<DryRunResult>

    /**
     * Unless a caller chooses otherwise, archives are created with StorageMode.Portable and
     * no passwordMaterial.
     */
    fun create(
        request: CreateArchiveRequest,
        password: CharArray,
        encryptionMethod: StorageMode = StorageMode.Portable,
        passwordMaterial: ByteArray? = null
    ): EngineResult<CreateArchiveResult>

    fun list(
        request: ListArchiveRequest,
        password: CharArray,
        passwordMaterial: ByteArray? = null
    ): EngineResult<ListArchiveResult>

    fun extract(
        request: ExtractArchiveRequest,
        password: CharArray,
        passwordMaterial: ByteArray? = null
    ): EngineResult<ExtractArchiveResult>

    fun verify(
        request: VerifyArchiveRequest,
        password: CharArray,
        passwordMaterial: ByteArray? = null
    ): EngineResult<VerifyArchiveResult>

    /**
     * Needs no request or password.
     */
    fun runSelfTest(): EngineResult<SelfTestResult>
}

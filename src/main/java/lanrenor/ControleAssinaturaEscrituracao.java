/*
 * Signs bookkeeping files by appending signature lines, and reads those lines back to check them.
 * assinarEscrituracoes opens the certificate once and checks every file against the database
 * before signing any. For each file it then signs only the content before any existing signature
 * lines, appends a new line and updates the stored state and hashes. recuperarDadosAssinatura
 * finds the first line starting with '#', verifies each signature line against the content before
 * it, and reports the first line's hash and descriptor. obterAssinatura,
 * calcularTamanhoSemAssinatura and listarAssinaturas all build on it.
 */
package lanrenor;

import br.gov.serpro.comum.progresso.IMostrarProgresso;
import br.gov.serpro.sped.lanrenor.dominio.constantes.EnumEstadoEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.AssinaturaEscrituracao;
import br.gov.serpro.sped.lanrenor.dominio.entidade.Escrituracao;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import jsignnet.crypto.X509CertificadoWrapper;

/**
 * Each signature is a line appended after the file's content: '#' and the Base64 of properties
 * holding the content's SHA-1, the certificate, the SHA256withRSA signature of the content and the
 * descriptor id and version the file was written with.
 */
@ComponenteModulo(modulo = "MODULO_GERAL_PVA", versao = 1, revisao = 1)
@Implementacao(versao = 1, servico = ServicoAssinaturaEscrituracao.class)
public class ControleAssinaturaEscrituracao implements ServicoAssinaturaEscrituracao {

	private static final String ALGORITMO = "SHA256withRSA";

	@Override
	public List<AssinaturaEscrituracao> assinarEscrituracoes(List<Escrituracao> escrituracoes, ServicoSelecaoCertificado controlador,
			IMostrarProgresso progresso) throws ExcecaoAssinatura {
		X509CertificadoWrapper certificado = controlador.getCertificado();
		try {
			// Any failure to open the certificate stops the call before any file is touched.
			certificado.carregar(controlador.getSenha());
		} catch (Exception e) {
			throw new ExcecaoAssinatura("Não foi possível abrir o certificado: " + e.getMessage(), e);
		}
		// Every file is checked before the first is signed, so one file that is out of sync,
		// missing, or whose SHA-1 differs from the stored disk hash aborts the whole batch
		// unchanged; the isFile check runs before hashing, so a missing file is never read.
		for (Escrituracao escrituracao : escrituracoes) {
			if (!escrituracao.getEstado().isArquivoSincronizado() || !new File(escrituracao.getLocalizacaoArquivo()).isFile()
					|| !CalculadorHash.calcularHash(new File(escrituracao.getLocalizacaoArquivo())).equalsIgnoreCase(escrituracao.getHashArquivoDisco())) {
				throw new ExcecaoAssinatura("O arquivo da escrituração " + escrituracao + " não está de acordo com a base de dados.");
			}
		}
		List<AssinaturaEscrituracao> assinaturas = new ArrayList<AssinaturaEscrituracao>();
		for (Escrituracao escrituracao : escrituracoes) {
			progresso.setTituloAcao("Assinando " + escrituracao);
			File arquivo = new File(escrituracao.getLocalizacaoArquivo());
			try {
				// The content is the file cut where its first signature line starts, so a second
				// signer signs the same bytes as the first: in a 1000-byte file whose signature
				// starts at byte 900, 900 bytes are signed and the old line stays after them.
				byte[] conteudo = Arrays.copyOf(Files.readAllBytes(arquivo.toPath()), (int) calcularTamanhoSemAssinatura(escrituracao));
				Signature assinador = Signature.getInstance(ALGORITMO);
				assinador.initSign(certificado.getChavePrivada());
				assinador.update(conteudo);
				// This hash covers only the signed content, never the signature lines.
				String hash = CalculadorHash.calcularHash(arquivo, conteudo.length);
				Properties bloco = new Properties();
				bloco.setProperty("hash", hash);
				bloco.setProperty("certificado", Base64.getEncoder().encodeToString(certificado.getCertificado().getEncoded()));
				bloco.setProperty("assinatura", Base64.getEncoder().encodeToString(assinador.sign()));
				bloco.setProperty("idDescritor", String.valueOf(escrituracao.getEnumXmlDescritorEscrituracao().getIdDescritor()));
				bloco.setProperty("versaoDescritor", String.valueOf(escrituracao.getVersaoDoDescritorEscrituracaoUtilizadoValidacao()));
				StringWriter texto = new StringWriter();
				// The stored properties span several lines, so the text is Base64-encoded to fit
				// the single '#' line.
				bloco.store(texto, null);
				try (OutputStream saida = new FileOutputStream(arquivo, true)) {
					// Base64 output is plain ASCII, so its ISO-8859-1 bytes match the text; the
					// \r\n ending matches the split in recuperarDadosAssinatura.
					saida.write(("#" + Base64.getEncoder().encodeToString(texto.toString().getBytes(StandardCharsets.UTF_8)) + "\r\n")
							.getBytes(StandardCharsets.ISO_8859_1));
				}
				// hashArquivo keeps the content hash that later signatures reproduce, while
				// hashArquivoDisco covers the whole file including the new line, which is the
				// value the check at the top compares against next time.
				escrituracao.setEstado(EnumEstadoEscrituracao.ASSINADA);
				escrituracao.setHashArquivo(hash);
				escrituracao.setHashArquivoDisco(CalculadorHash.calcularHash(arquivo));
				escrituracao.setTamanhoSemAssinatura(conteudo.length);
				PersistenciaPVA.getSingleton().getFabricaDaoMaster().getRepositorioEscrituracao().atualizar(escrituracao);
				assinaturas.add(new AssinaturaEscrituracao(escrituracao, certificado.getCertificado().getSubjectX500Principal().getName(), hash));
			} catch (Exception e) {
				// Any failure stops the batch; files signed before it keep their new signature and
				// updated state.
				throw new ExcecaoAssinatura("Erro ao assinar a escrituração " + escrituracao + ": " + e.getMessage(), e);
			}
		}
		return assinaturas;
	}

	@Override
	public ResultadoAssinatura obterAssinatura(Escrituracao escrituracao)
			throws ExcecaoAssinatura, ExcecaoCancelamento, ExcecaoArquivoEscrituracao {
		InfoAssinatura info = recuperarDadosAssinatura(escrituracao);
		if (info == null) {
			// A file with no signature line is reported as not signed rather than as an error.
			return new ResultadoAssinatura(false, Mensagens.ESCRITURACAO_NAO_ASSINADA.getMensagem());
		}
		return new ResultadoAssinatura(info.isValida(), info.isValida() ? "Assinatura válida." : info.getMotivoInvalidez());
	}

	/**
	 * Null for a file without a signature block.
	 */
	@Override
	public InfoAssinatura recuperarDadosAssinatura(Escrituracao escrituracao)
			throws ExcecaoArquivoEscrituracao, ExcecaoAssinatura, ExcecaoCancelamento {
		byte[] arquivo;
		try {
			arquivo = Files.readAllBytes(Paths.get(escrituracao.getLocalizacaoArquivo()));
		} catch (IOException e) {
			throw new ExcecaoArquivoEscrituracao(String.format(Mensagens.ERRO_LEITURA_ARQUIVO.getMensagem(), escrituracao.getLocalizacaoArquivo()), e);
		}
		int inicio = localizarAssinatura(arquivo);
		if (inicio < 0) {
			return null;
		}
		byte[] conteudo = Arrays.copyOf(arquivo, inicio);
		List<X509Certificate> certificados = new ArrayList<X509Certificate>();
		String motivo = null;
		Properties primeiro = null;
		// Hashes the same first inicio bytes, read again from disk, so it can be compared with
		// each block's hash.
		String hashConteudo = CalculadorHash.calcularHash(new File(escrituracao.getLocalizacaoArquivo()), inicio);
		try {
			// Every line from the first '#' onward is read as one block, and substring(1) drops
			// the '#'. Because split drops trailing empty strings, the final \r\n adds no empty
			// block, so primeiro is always set.
			for (String linha : new String(arquivo, inicio, arquivo.length - inicio, StandardCharsets.ISO_8859_1).split("\r\n")) {
				Properties bloco = new Properties();
				bloco.load(new StringReader(new String(Base64.getDecoder().decode(linha.substring(1)), StandardCharsets.UTF_8)));
				// Only the first block supplies the hash and descriptor in the result;
				// certificates are collected from every block.
				primeiro = primeiro == null ? bloco : primeiro;
				X509Certificate certificado = (X509Certificate) CertificateFactory.getInstance("X.509")
						.generateCertificate(new ByteArrayInputStream(Base64.getDecoder().decode(bloco.getProperty("certificado"))));
				certificados.add(certificado);
				Signature verificador = Signature.getInstance(ALGORITMO);
				verificador.initVerify(certificado);
				verificador.update(conteudo);
				// A block fails when its signature does not verify over the content or its hash
				// differs from the recomputed one; motivo keeps only the last failing signer, and
				// null means every block passed.
				if (!verificador.verify(Base64.getDecoder().decode(bloco.getProperty("assinatura")))
						|| !bloco.getProperty("hash").equalsIgnoreCase(hashConteudo)) {
					motivo = "A assinatura de " + certificado.getSubjectX500Principal().getName() + " não confere com o conteúdo do arquivo.";
				}
			}
			return new InfoAssinatura(inicio, arquivo.length, primeiro.getProperty("hash"), new InfoAssinatura.DescritorXml(
					Integer.parseInt(primeiro.getProperty("idDescritor")), Integer.parseInt(primeiro.getProperty("versaoDescritor"))),
					certificados, motivo);
		} catch (Exception e) {
			// Any malformed block, such as bad Base64, a missing property, a bad certificate or a
			// non-numeric descriptor, ends here as ExcecaoAssinatura.
			throw new ExcecaoAssinatura(Mensagens.ASSINATURA_INVALIDA.getMensagem() + " " + e.getMessage(), e);
		}
	}

	/**
	 * The signature blocks follow the content, each on a line of its own starting with '#', which
	 * no record line does; -1 when there is none.
	 */
	private int localizarAssinatura(byte[] arquivo) {
		for (int i = 0; i < arquivo.length; i++) {
			// For "A\r\nB\r\n#x", the '#' at index 6 follows '\n' and is returned; a '#' in the
			// middle of a line is skipped.
			if (arquivo[i] == '#' && (i == 0 || arquivo[i - 1] == '\n')) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public long calcularTamanhoSemAssinatura(Escrituracao escrituracao)
			throws ExcecaoCancelamento, ExcecaoAssinatura, ExcecaoArquivoEscrituracao {
		InfoAssinatura info = recuperarDadosAssinatura(escrituracao);
		// Without signatures, the whole file length is the content size.
		return info == null ? new File(escrituracao.getLocalizacaoArquivo()).length() : info.getOffsetInicio();
	}

	@Override
	public List<ItemAssinatura> listarAssinaturas(Escrituracao escrituracao) throws ExcecaoAssinatura, ExcecaoCancelamento {
		List<ItemAssinatura> itens = new ArrayList<ItemAssinatura>();
		InfoAssinatura info = recuperarDadosAssinatura(escrituracao);
		// An unsigned file gives an empty list; each item holds the signer's name and the
		// certificate's validity period.
		for (X509Certificate certificado : info == null ? new ArrayList<X509Certificate>() : info.getCertificados()) {
			itens.add(new ItemAssinatura(certificado.getSubjectX500Principal().getName(), certificado.getNotBefore(), certificado.getNotAfter()));
		}
		return itens;
	}
}
